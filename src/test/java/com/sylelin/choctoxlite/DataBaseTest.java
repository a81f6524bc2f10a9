/*
 * Checks the three table helpers: createDataBase must ship its rows only once and keep edits made
 * afterwards, and each helper must insert, read, update and delete its own table by id. Rows are
 * compared as their fields after _id, joined with |.
 */
package com.sylelin.choctoxlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Fails on an empty cursor, skips column 0 (the _id), and closes the cursor it reads.
	 */
	private static String row(Cursor c) {
		assertTrue(c.moveToFirst());
		StringBuilder fields = new StringBuilder(c.getString(1));
		for (int i = 2; i < c.getColumnCount(); i++)
			fields.append('|').append(c.getString(i));
		c.close();
		return fields.toString();
	}

	@Test
	public void createDataBaseShipsTheRowsOnceAndKeepsEdits() throws Exception {
		DataBaseHelper dbh = new DataBaseHelper(context);
		dbh.createDataBase();
		dbh.openDataBase();
		// There are six shipped products. Ids start at 1 in the asset's order, so row 1 is the
		// first product.
		assertEquals(6, dbh.getNames().getCount());
		assertEquals("Milk chocolate bar|1 bar (1.55 oz)|43|9|88", row(dbh.getDetails(1)));
		assertTrue(dbh.updateProduct(1, "Milk chocolate bar", "1 bar", "45", "10", "90"));
		dbh.close();

		// The generic and notes helpers open the same file, whose tables the same createDataBase
		// filled.
		DataBaseGeneric dbg = new DataBaseGeneric(context);
		dbg.openDataBase();
		assertEquals(5, dbg.getNames().getCount());
		assertEquals("White chocolate|0.85|0.25", row(dbg.getDetails(1)));
		dbg.close();
		DataBaseNotes dbn = new DataBaseNotes(context);
		dbn.openDataBase();
		assertEquals(5, dbn.getNames().getCount());
		assertTrue(row(dbn.getNotes(1)).startsWith("Acetaminophen|Cats are poisoned by any dose"));
		dbn.close();

		// The file now exists, so this call returns at once and the update made above survives.
		dbh.createDataBase();
		dbh.openDataBase();
		assertEquals(6, dbh.getNames().getCount());
		assertEquals("Milk chocolate bar|1 bar|45|10|90", row(dbh.getDetails(1)));
		dbh.close();
	}

	@Test
	public void eachTableInsertsGetsUpdatesAndDeletesById() {
		DataBaseHelper dbh = new DataBaseHelper(context);
		dbh.openDataBase();
		// The id is cast to int because update and delete take int ids.
		int id = (int) dbh.insertProduct("Truffle", "1 piece", "12", "3", "25.5");
		// NUMERIC columns read back as the strings given, 25.5 included.
		assertEquals("Truffle|1 piece|12|3|25.5", row(dbh.getDetails(id)));
		assertTrue(dbh.updateProduct(id, "Truffle", "2 pieces", "24", "6", "51"));
		assertEquals("Truffle|2 pieces|24|6|51", row(dbh.getDetails(id)));
		assertTrue(dbh.deleteProduct(id));
		// A deleted id gives an empty cursor rather than an error.
		assertEquals(0, dbh.getDetails(id).getCount());
		// With no row left, update and delete change nothing and report false.
		assertFalse(dbh.updateProduct(id, "Truffle", "1 piece", "12", "3", "25"));
		assertFalse(dbh.deleteProduct(id));
		dbh.close();

		DataBaseGeneric dbg = new DataBaseGeneric(context);
		dbg.openDataBase();
		id = (int) dbg.insertProduct("Ruby chocolate", "5", "40");
		assertEquals("Ruby chocolate|5|40", row(dbg.getDetails(id)));
		assertTrue(dbg.updateProduct(id, "Ruby chocolate", "6", "45"));
		assertEquals("Ruby chocolate|6|45", row(dbg.getDetails(id)));
		assertTrue(dbg.deleteProduct(id));
		assertEquals(0, dbg.getDetails(id).getCount());
		assertFalse(dbg.updateProduct(id, "Ruby chocolate", "5", "40"));
		assertFalse(dbg.deleteProduct(id));
		dbg.close();

		DataBaseNotes dbn = new DataBaseNotes(context);
		dbn.openDataBase();
		id = (int) dbn.insertDrug("Xylitol", "Low blood sugar in dogs.");
		assertEquals("Xylitol|Low blood sugar in dogs.", row(dbn.getNotes(id)));
		assertTrue(dbn.updateDrug(id, "Xylitol", "Liver failure at high doses."));
		assertEquals("Xylitol|Liver failure at high doses.", row(dbn.getNotes(id)));
		assertTrue(dbn.deleteDrug(id));
		assertEquals(0, dbn.getNotes(id).getCount());
		assertFalse(dbn.updateDrug(id, "Xylitol", ""));
		assertFalse(dbn.deleteDrug(id));
		dbn.close();
	}
}
