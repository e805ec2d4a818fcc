/*
 * Checks that CSVReader.importCsv decodes a GBK byte stream into rows of comma-separated fields
 * and drops the first line as a header, so a header-only or empty stream gives an empty list.
 */
package oms.mmc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class CSVReaderTest {

	@Test
	public void decodesGbkAndSkipsTheHeaderRow() throws Exception {
		byte[] gbk = "编号,简体,繁体\n1,Z张,張\n2,L李,李\n".getBytes("GBK");
		List<String[]> rows = CSVReader.importCsv(new ByteArrayInputStream(gbk));
		assertEquals(2, rows.size());
		assertArrayEquals(new String[] { "1", "Z张", "張" }, rows.get(0));
		assertArrayEquals(new String[] { "2", "L李", "李" }, rows.get(1));
	}

	@Test
	public void headerOnlyAndEmptyStreamsGiveNoRows() throws Exception {
		assertTrue(CSVReader.importCsv(new ByteArrayInputStream("编号,简体\n".getBytes("GBK"))).isEmpty());
		// A zero-byte stream has no header line to skip, yet it must still give an empty list.
		assertTrue(CSVReader.importCsv(new ByteArrayInputStream(new byte[0])).isEmpty());
	}
}
