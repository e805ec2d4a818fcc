/*
 * Drives NameInput. submit types a name, optionally picks the compound-surname radio button,
 * presses submit and returns the activity intent started, or null. Valid names must open
 * NameResult with the surname in "xing" and the rest in "ming". Short, mixed or spaced input must
 * toast R.string.qingshuru and start nothing. The contacts test follows the round trip through
 * ContactsListView, which reads the PhoneContacts provider, and feeds its result back into
 * NameInput.
 */
package oms.mmc.fortunetelling.measuringtools.nametest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NameInputTest {

	/** The phone's legacy contacts provider, as ContactsListView reads it. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query returns the same two rows whatever the uri, projection or selection, and
			// offers only the _id and display_name columns.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name" });
			cursor.addRow(new Object[] { 1, "张三" });
			cursor.addRow(new Object[] { 2, "欧阳明" });
			return cursor;
		}

		/**
		 * The remaining operations are inert because the contact list only reads.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * setup() takes the activity through create, start and resume, so its buttons are wired before
	 * they are clicked.
	 */
	private static NameInput open() {
		return Robolectric.buildActivity(NameInput.class).setup().get();
	}

	private static Intent submit(NameInput input, String name, boolean compound) {
		((EditText) input.findViewById(R.id.editText1)).setText(name);
		// Without the compound choice the first character is taken as the surname; with it, the
		// first two are.
		if (compound) {
			((RadioButton) input.findViewById(R.id.rb_fu)).performClick();
		}
		input.findViewById(R.id.submit).performClick();
		// Returns null when the click started nothing, which the rejection test relies on.
		return shadowOf(input).getNextStartedActivity();
	}

	@Test
	public void aGoodNameOpensTheAnalysisWithSurnameAndGivenName() {
		// Single surname: "张伟" splits into 张 and 伟.
		Intent single = submit(open(), "张伟", false);
		assertEquals(NameResult.class.getName(), single.getComponent().getClassName());
		assertEquals("张", single.getStringExtra("xing"));
		assertEquals("伟", single.getStringExtra("ming"));

		// Compound surname: "欧阳明" splits after two characters.
		Intent compound = submit(open(), "欧阳明", true);
		assertEquals("欧阳", compound.getStringExtra("xing"));
		assertEquals("明", compound.getStringExtra("ming"));
	}

	@Test
	public void tooShortOrNonChineseNamesGiveTheToastAndOpenNothing() {
		// A second column of "fu" marks a compound-surname case. "欧阳" is rejected because, with a
		// two-character surname, nothing is left for the given name. The single-surname cases fail
		// by length (empty or one character) or by holding a Latin letter, a digit or a space.
		String[][] cases = { { "", "" }, { "张", "" }, { "张a伟", "" }, { "张3", "" }, { "张 伟", "" }, { "欧阳", "fu" } };
		for (String[] c : cases) {
			// Reset so the toast read below comes from this case and not an earlier one.
			ShadowToast.reset();
			NameInput input = open();
			assertNull(c[0], submit(input, c[0], !c[1].isEmpty()));
			assertEquals(c[0], input.getString(R.string.qingshuru), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aContactTappedInTheListGoesIntoTheNameField() throws Exception {
		// Registers the provider under the "contacts" authority, which the legacy contacts content
		// URIs use.
		Robolectric.setupContentProvider(PhoneContacts.class, "contacts");
		NameInput input = open();
		EditText field = input.findViewById(R.id.editText1);
		input.findViewById(R.id.tongxunlu).performClick();
		// The contacts button must start ContactsListView for a result, not with a plain start.
		ShadowActivity.IntentForResult request = shadowOf(input).getNextStartedActivityForResult();
		assertEquals(ContactsListView.class.getName(), request.intent.getComponent().getClassName());

		ContactsListView contacts = Robolectric.buildActivity(ContactsListView.class, request.intent).setup().get();
		ListView list = contacts.findViewById(R.id.contact_list);
		// The list becomes visible only once loading ends, by which time the progress area must be
		// gone. Polling allows for loading off the main thread.
		Waits.until(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, contacts.findViewById(R.id.ll_progressbar).getVisibility());
		assertEquals(2, list.getChildCount());
		assertEquals("欧阳明", ((TextView) list.getChildAt(1).findViewById(R.id.contact_name)).getText().toString());
		// Clicking row 1 ("欧阳明") must finish the list with result code 1.
		shadowOf(list).performItemClick(1);
		assertTrue(contacts.isFinishing());
		assertEquals(1, shadowOf(contacts).getResultCode());

		// Delivers that result back to NameInput, whose name field must then hold the chosen
		// contact.
		shadowOf(input).receiveResult(request.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		assertEquals("欧阳明", field.getText().toString());
		// A RESULT_CANCELED result is ignored even when it carries a contact_name extra, so the
		// field keeps the earlier name.
		shadowOf(input).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent().putExtra("contact_name", "张三"));
		assertEquals("欧阳明", field.getText().toString());
	}
}
