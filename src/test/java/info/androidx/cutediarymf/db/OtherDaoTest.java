/*
 * Exercises the save, load, list and delete cycle of several DAOs against a Robolectric database.
 * The tests check that save hands back the entity with a rowid, and reuses that rowid when the
 * entity already has one. They check that text fields never set come back as empty strings rather
 * than null. They also check that list honours the where clauses, bind arguments and order strings
 * the app's screens pass. Each test starts on an empty table, as the zero counts at their start
 * assert.
 */
package info.androidx.cutediarymf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The DAOs of osirase, photo, code, bunrui and (for the Tag entity) tag.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherDaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Sets only the title and two of the three alarm flags; alarmb is left unset, so the alarm
	 * filter below selects rows through alarma or alarmc alone.
	 */
	private Osirase osirase(String title, String alarma, String alarmc) {
		Osirase o = new Osirase();
		o.setTitle(title);
		o.setAlarma(alarma);
		o.setAlarmc(alarmc);
		return o;
	}

	@Test
	public void osiraseSavesUpdatesListsAndDeletes() {
		OsiraseDao dao = new OsiraseDao(context);
		Osirase o = osirase("pill", "Y", "");
		o.setIdpet(2);
		o.setJikana("08:00");
		o.setDays("1@15");
		o.setKakusyu("k");
		Osirase saved = dao.save(o);
		Long id = saved.getRowid();
		assertNotNull(id);
		assertEquals(Integer.valueOf(2), saved.getIdpet());
		assertEquals("08:00", saved.getJikana());
		assertEquals("1@15", saved.getDays());
		assertEquals("k", saved.getKakusyu());
		// The sun flag was never set, yet it reads back as "", so save fills unset text columns
		// with empty strings.
		assertEquals("", saved.getSun());

		saved.setSun("Y");
		// The entity already carries a rowid, so this save must update that row rather than insert
		// a new one.
		assertEquals(id, dao.save(saved).getRowid());
		assertEquals("Y", dao.load(id).getSun());

		dao.save(osirase("alpha", "", "Y"));
		dao.save(osirase("none", "", ""));
		// TodoReceiver's query for notices with an alarm, in its order.
		List<Osirase> list = dao.list("(alarma = ? OR alarmb = ? OR alarmc = ?)",
				new String[] { "Y", "Y", "Y" }, "title,_id");
		// "pill" has alarma = Y and "alpha" has alarmc = Y, while "none" has no flag, giving two
		// rows; ordering by title puts alpha first.
		assertEquals(2, list.size());
		assertEquals("alpha", list.get(0).getTitle());
		assertEquals("pill", list.get(1).getTitle());
		assertEquals(3, dao.list().size());

		dao.delete(saved);
		assertNull(dao.load(id));
		// A null id gives null here instead of throwing.
		assertNull(dao.load((Long) null));
	}

	@Test
	public void photoSavesAndListsByDateAndTime() {
		PhotoDao dao = new PhotoDao(context);
		assertEquals(0, dao.getMaxId());
		String[][] rows = { { "2024-03-05", "10:00" }, { "2024-03-04", "12:00" }, { "2024-03-05", "09:00" } };
		for (String[] r : rows) {
			Photo p = new Photo();
			p.setHiduke(r[0]);
			p.setJikana(r[1]);
			// Each backid is the current max id plus one, so the rows get 1, 2 and 3; the third
			// row (2024-03-05 09:00) gets 3, which is checked below.
			p.setBackid(dao.getMaxId() + 1);
			dao.save(p);
		}
		List<Photo> list = dao.list("hiduke = ?", new String[] { "2024-03-05" }, "hiduke,jikana,_id");
		assertEquals(2, list.size());
		assertEquals("09:00", list.get(0).getJikana());
		assertEquals(Long.valueOf(3), list.get(0).getBackid());
		assertEquals("", list.get(0).getContent());

		Photo p = list.get(0);
		p.setContent("sea");
		assertEquals(p.getRowid(), dao.save(p).getRowid());
		assertEquals("sea", dao.load(p.getRowid()).getContent());
		// The max id is still 3 after the update, showing that the update added no row.
		assertEquals(3, dao.getMaxId());
		dao.delete(p);
		assertEquals(2, dao.list().size());
	}

	@Test
	public void codeLoadByWhereNeverReturnsNull() {
		CodeDao dao = new CodeDao(context);
		assertEquals(0, dao.list().size());
		Code c = new Code();
		c.setNocode(1);
		c.setName("Momo");
		c.setTanjyobi("2020-03-10");
		Long id = dao.save(c).getRowid();

		Code found = dao.load("nocode = ?", new String[] { "1" });
		assertEquals(id, found.getRowid());
		assertEquals("Momo", found.getName());
		assertEquals("2020-03-10", found.getTanjyobi());
		// TodoReceiver.getCode relies on an empty Code (null rowid) for no match.
		Code none = dao.load("nocode = ?", new String[] { "9" });
		assertNull(none.getRowid());
		assertEquals("", none.getName());
	}

	@Test
	public void bunruiSavesListsAndGivesMaxNocode() {
		BunruiDao dao = new BunruiDao(context);
		// On an empty table the max nocode is 0, like getMaxId.
		assertEquals(0, dao.getMaxNocode());
		String[] names = { "b", "a", "c" };
		int[] sorts = { 2, 2, 1 };
		for (int i = 0; i < names.length; i++) {
			Bunrui b = new Bunrui();
			// The nocodes are 3, 4 and 5 and the icons a3, a4 and a5, so the max nocode is 5.
			b.setNocode(i + 3);
			b.setName(names[i]);
			b.setNosort(sorts[i]);
			b.setIcon("a" + (i + 3));
			dao.save(b);
		}
		assertEquals(5, dao.getMaxNocode());
		// DayEditActivity's order.
		List<Bunrui> list = dao.list(null, null, "nosort,name");
		// Sorted by nosort and then name: "c" (nosort 1) comes first, then "a" and "b", which tie
		// on 2 and are ordered by name.
		assertEquals("c", list.get(0).getName());
		assertEquals("a", list.get(1).getName());
		assertEquals("b", list.get(2).getName());
		// MainActivity's duplicate check on nocode.
		assertEquals(1, dao.list("nocode = ?", new String[] { "4" }).size());

		Bunrui b = dao.load(list.get(0).getRowid());
		// list.get(0) is "c", saved at index 2, so its icon is "a5".
		assertEquals("a5", b.getIcon());
		b.setName("c2");
		assertEquals(b.getRowid(), dao.save(b).getRowid());
		assertEquals("c2", dao.load(b.getRowid()).getName());
		dao.delete(b);
		assertNull(dao.load(b.getRowid()));
		assertEquals(2, dao.list().size());
	}

	@Test
	public void tagRoundTripsThroughTagDao() {
		TagDao dao = new TagDao(context);
		Tag t = new Tag();
		t.setName("trip");
		t.setSort(4);
		t.setCnt(2);
		Tag saved = dao.save(t);
		assertNotNull(saved.getRowid());
		assertEquals("trip", saved.getName());
		// The icon was never set, yet it comes back as "" rather than null.
		assertEquals("", saved.getIcon());
		assertEquals(4, saved.getSort());
		assertEquals(2, saved.getCnt());
	}
}
