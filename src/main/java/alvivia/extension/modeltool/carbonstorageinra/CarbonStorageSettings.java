package alvivia.extension.modeltool.carbonstorageinra;

import java.io.Serializable;

/**
 * The settings of the carbon storage tool. EndProduct passes them on to its
 * sub-products and reads none of them.
 * 
 */
public class CarbonStorageSettings implements Serializable {
}
