// Stand-in for the platform's GeoLog tree logger, which the carbon accounting tool would use to
// cut the harvested trees into logs. The scripts only create it: it holds nothing.
package alvivia.extension.treelogger.geolog;

public class GeoLog {
}
