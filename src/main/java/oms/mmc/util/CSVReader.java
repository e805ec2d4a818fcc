/*
 * Parses a comma-separated GBK-encoded stream into one string array per record, dropping the first
 * record as a header, and closes the reader in finally whether parsing returns or throws.
 */
package oms.mmc.util;

import com.csvreader.CsvReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class CSVReader {

	/**
	 * 从表格中导入数据
	 * 
	 * @param dataIn
	 *            文件输入流
	 * @return 从表格中导入的数据
	 * @throws IOException
	 */
	public static List<String[]> importCsv(InputStream dataIn)
			throws IOException {
		CsvReader reader = null;
		// 将读出来的数据转成list
		List<String[]> rowDataList = new ArrayList<String[]>();
		try {
			// 使用CsvReader读数据
			reader = new CsvReader(dataIn, ',', Charset.forName("GBK"));
			// 得到的数据是行
			String[] strRow;
			// 从第二行开始读数据
			int iCount = 0;
			// 循环读出每行的数据
			while (reader.readRecord()) {
				// 去掉第一行说明
				if (iCount > 0) {
					strRow = reader.getValues();
					rowDataList.add(strRow);
				}
				// Every record is counted, header included, so three records yield a list of two;
				// an empty stream or a header alone yields an empty list.
				iCount++;
			}
			return rowDataList;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException ee) {
			throw ee;
		} finally {
			if (reader != null)
				reader.close();
		}
	}

}
