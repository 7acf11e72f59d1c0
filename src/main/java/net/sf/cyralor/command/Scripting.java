package net.sf.cyralor.command;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * für Ausführung von Skripten
 * ---
 *
 */
public class Scripting
{
	private ArrayList<String> lines = new ArrayList<String>();
	private int next;

/**
 * readFile
 * ---
 * @param fname    Dateiname
 * @param charset  Zeichensatz
 * @return  true == OK
 */
	public boolean readFile(String fname, String charset)
	{
	// The whole file is read into memory before any line is handed out.
	String line = "";
	next = 0;

	lines.clear();
	try (FileInputStream in = new FileInputStream(fname)) {
		BufferedReader f = new BufferedReader(new InputStreamReader(in, charset));
		while ((line = f.readLine()) != null)
			lines.add(line);

	} catch (IOException e)
	{
		// On failure the old lines are already cleared, so hasMoreLines is false.
		return false;
	}

	return true;
	} //readFile()

/**
 * hasMoreLines()
 * ---
 * @return   Zeilen vorhanden?
 */
	public boolean hasMoreLines()
	{
		if (next < lines.size()) return true;
		return false;
	} //hasMoreLines()

/**
 * getLine()
 * ---
 * @return    aktuelle Zeile
 */
	public String getLine()
	{
		String result="";
		try
		{
			// Past the end an empty string is returned and the position stays put.
			result = lines.get(next);
			next++;

		} catch (IndexOutOfBoundsException e) { }

	return result;
	} //getLine()

/**
 * stop()
 * ---
 */
	public void stop()
	{
		// Clearing the lines makes hasMoreLines false whatever next holds.
		next = 1;
		lines.clear();
	} //stop()

} //class Scripting
