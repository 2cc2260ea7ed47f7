package alvivia.extension.treelogger;

/**
 * Interface to factorize TreeLogCategory panels.
 * 
 */
public interface TreeLogCategoryPanel {
	public String getLogCategoryName();

	/**
	 * Lets callers check the panel's input before accepting it.
	 */
	public boolean isValidData();

	public void resetPanel(TreeLogCategory cat);
}
