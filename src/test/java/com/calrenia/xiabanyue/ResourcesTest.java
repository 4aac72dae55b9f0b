/*
 * Checks that numeric resource ids written literally in app code still resolve in the test build's
 * resources. The layout literal must inflate a row containing message_content, and each literal
 * must report the expected resource type name. If the generated ids stop matching the literals,
 * inflation or one of the type checks fails.
 */
package com.calrenia.xiabanyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The literal resource ids of the code resolve to resources of their type. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void pinnedLiteralIdsResolve() {
		Application app = RuntimeEnvironment.getApplication();
		// ConversationSystemActivity's row layout, by its literal id
		View row = LayoutInflater.from(app).inflate(2130903154, null);
		assertNotNull(row.findViewById(R.id.message_content));
		assertEquals("layout", app.getResources().getResourceTypeName(2130903154));
		assertEquals("string", app.getResources().getResourceTypeName(2131099843));
		assertEquals("drawable", app.getResources().getResourceTypeName(2130837580));
		assertEquals("id", app.getResources().getResourceTypeName(2131558602));
		// Only checks that message_time exists and has non-null text; its content is not checked.
		assertNotNull(((TextView) row.findViewById(R.id.message_time)).getText());
	}
}
