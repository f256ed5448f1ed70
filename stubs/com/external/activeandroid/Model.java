// Stand-in for the ActiveAndroid library's Model (not served): the common base of the app's data
// classes. They fill themselves from JSON and are never stored through it, so it holds nothing.
package com.external.activeandroid;

public class Model {
}
