/*
 * Checks that WorkApp's DbUtils has created the tables for the cached models. It then saves a chat
 * user and a config entry through their DAOs and reads them back. The chat user is saved twice, to
 * show that a second save of the same object updates its row instead of adding another.
 */
package com.calrenia.xiabanyue.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.model.ChatUserModel;
import com.calrenia.xiabanyue.model.CircleModel;
import com.calrenia.xiabanyue.model.ConfigModel;
import com.calrenia.xiabanyue.model.CustomEmojiModel;
import com.calrenia.xiabanyue.model.TrendsCacheModel;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WorkApp's cache database: its tables, and models kept and read back through the app's DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Test
	public void workAppCreatesItsTablesAndDaosSaveAndFind() throws Exception {
		// findAll gives null for a table that does not exist
		for (Class<?> table : new Class<?>[] {CircleModel.class, ConfigModel.class, ChatUserModel.class,
				CustomEmojiModel.class, TrendsCacheModel.class}) {
			// The class name is the failure message, so a missing table is named when the check
			// fails.
			assertNotNull(table.getName(), WorkApp.getDbUtils().findAll(Selector.from(table)));
		}

		ChatUserDao users = ChatUserDao.getInstance();
		// Nothing is stored under this code yet, so the lookup starts from null.
		assertNull(users.findByUserCode("100777"));
		ChatUserModel user = new ChatUserModel();
		user.setUserCode("100777");
		user.setName("小红");
		users.save(user);
		// save writes the generated id back onto the model, which is what the second save relies
		// on.
		assertTrue(user.getId() > 0);
		user.setName("小兰");
		users.save(user);
		ChatUserModel found = users.findByUserCode("100777");
		// Same id with the new name means the second save updated the existing row.
		assertEquals(user.getId(), found.getId());
		assertEquals("小兰", found.getName());

		ConfigModel config = new ConfigModel();
		config.setKey("filter_sex");
		config.setValue("2");
		ConfigDao.getInstance().save(config);
		// The entry is read back by its key string alone.
		assertEquals("2", ConfigDao.getInstance().findByKey("filter_sex").getValue());
	}
}
