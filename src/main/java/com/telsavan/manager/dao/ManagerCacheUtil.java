/*
 * Stores and reads text cache files at <cacheDir>/Telsavan/cache/<package>/<key>.dat. The path
 * parts are static fields set only by the first getInstance call, so getInstance must be called
 * before either static method; the returned instance holds no state of its own.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public class ManagerCacheUtil
{
	private static ManagerCacheUtil instance; // 唯一实例
	private static String rootpath;
	private static String pkName;

	public static ManagerCacheUtil getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ManagerCacheUtil();
			pkName = context.getPackageName();
			// Later calls keep these values even when given a different Context.
			rootpath = context.getCacheDir() + "/Telsavan/cache";
		}

		return instance;
	}

	/**
	 * Creates the directory if needed and overwrites the file with data through PrintStream in the
	 * platform default charset, which is UTF-8 on Android and so matches the reader. Write errors
	 * are only logged, but an IOException from closing os in the finally block propagates.
	 */
	public static void writeCacheData(String data, String mOpenId) throws IOException
	{
		String path = rootpath + "/" + pkName;

		File file = new File(path);
		if (!file.exists())
		{
			file.mkdirs();
		}
		file = new File(file + "/" + mOpenId + ".dat");

		FileOutputStream os = null;
		PrintStream ps = null;

		try
		{
			os = new FileOutputStream(file);
			ps = new PrintStream(os, false);
			ps.print(data);
			ps.close();
			os.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{

			if (ps != null)
				ps.close();
			if (os != null)
				os.close();

		}
	}

	/**
	 * Returns only the first line of the file, which holds the whole text for the single-line JSON
	 * the DAOs write. Returns null when the file is absent or empty, or when opening or reading it
	 * fails.
	 */
	public static String readCacheData(String mOpenId) throws IOException
	{
		String ret = null;

		String path = rootpath + "/" + pkName + "/" + mOpenId + ".dat";

		File file = new File(path);

		if (file.exists())
		{
			InputStream is = null;
			InputStreamReader isr = null;
			BufferedReader br = null;
			try
			{
				is = new FileInputStream(file);
				isr = new InputStreamReader(is, "UTF-8");
				br = new BufferedReader(isr);

				ret = br.readLine();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (br != null)
				{
					br.close();
				}
				if (isr != null)
				{
					isr.close();
				}
				if (is != null)
				{
					is.close();
				}
			}
		}

		return ret;
	}
}
