/*
 * Holds an empty main method that does nothing when run.
 */
package com.belvovia.dao;

public class Snippet {
	public static void main(String[] args) {
	}
}
