// Stand-in for the carbon accounting tool's export: it gathers the records that viewers make from
// the tool's steps and saves them as a DBF table.
package alvivia.extension.modeltool.carbonstorageinra;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CarbonAccountingToolExport {

	private final CarbonAccountingTool tool;
	private String[] fieldNames;
	private final List<Object[]> records = new ArrayList<Object[]> ();

	CarbonAccountingToolExport (CarbonAccountingTool tool) {
		this.tool = tool;
	}

	/** Adds the records that the viewer makes from the tool's steps. */
	public void createRecordSet (CarbonCompartmentViewer viewer) {
		fieldNames = viewer.getFieldNames ();
		records.addAll (viewer.getRecords (tool.getSteps ()));
	}

	/** Appends the records of another export. */
	public void addAll (CarbonAccountingToolExport export) {
		fieldNames = export.fieldNames;
		records.addAll (export.records);
	}

	/** Writes the records as a DBF table: the run as text, the date as an integer, carbon with 3 decimals. */
	public void save (String fileName) throws Exception {
		DBFField[] fields = new DBFField[fieldNames.length];
		fields[0] = new DBFField (fieldNames[0], DBFDataType.CHARACTER, 10);
		fields[1] = new DBFField (fieldNames[1], DBFDataType.NUMERIC, 6, 0);
		for (int i = 2; i < fields.length; i++) {
			fields[i] = new DBFField (fieldNames[i], DBFDataType.NUMERIC, 12, 3);
		}
		try (DBFWriter writer = new DBFWriter (new FileOutputStream (fileName))) {
			writer.setFields (fields);
			for (Object[] record : records) {
				writer.addRecord (record);
			}
		}
	}
}
