/*
 * Operations the rest of the program calls on the main window: writing text and images to the
 * output, input and key reads, menu selection, status display, window title and colours, and
 * debugging hooks. It also exposes the file and options menus, the command field and the game file
 * name.
 */
package net.sf.cyralor.ui;

import javax.swing.JMenu;

import net.sf.cyralor.model.DebugInfo;
import net.sf.cyralor.model.FClass;
import net.sf.cyralor.model.Game;
import net.sf.cyralor.model.StatusInfo;
import net.sf.cyralor.model.expression.Function;
import net.sf.cyralor.model.sysfunctions.Menu;

public interface IFloydUI {
	public void addText(String text);
	public void addText(String text, String fontfamily, int fontsize);
	public void checkScrolling();
	public void storeCaret();
	public void boxText(String message);
	public void addImage(int n);
	public String getContent();
	public void clear(boolean cls);
	public void enableInput(boolean onOff);
	public void processCommand(String s);
	public void close();
	public void openFloydFile(String name);
	
	public int getKey();
	public int getMenuSelection(Menu menu);
	public void displayStatus(StatusInfo statusInfo);
	public JMenu getFileMenu();
    public JMenu getOptionsMenu();
	public void setWindowTitle(String title);
	public void setColor(String fgStatus, String bgStatus, String fgText,
			String bgText);
	public int getFontsize();
	public void debug(Game game, FClass cls, Function fnc);
	public void debugControl(DebugInfo info);

	public boolean isStartWithDebug();
	public void setStartWithDebug(boolean startWithDebug);

	public String getGameFile();

	public CommandField getCommandField();
	public boolean scriptIsRunning();
	public void enableDebug(boolean enabled);
	
}
