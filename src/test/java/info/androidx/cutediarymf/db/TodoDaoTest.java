package info.androidx.cutediarymf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TodoDaoTest {

	private TodoDao dao;

	@Before
	public void setUp() {
		dao = new TodoDao(RuntimeEnvironment.getApplication());
	}

	private Todo todo(String hiduke, String title, String sports, String kazu) {
		Todo t = new Todo();
		t.setHiduke(hiduke);
		t.setTitle(title);
		t.setSports(sports);
		t.setKazu(kazu);
		return t;
	}

	private static List<String> titles(List<Todo> list) {
		List<String> ret = new ArrayList<String>();
		for (Todo t : list) {
			ret.add(t.getTitle());
		}
		return ret;
	}

	@Test
	public void saveInsertsThenUpdatesAndKeepsEveryColumn() {
		// With no rows, getMaxId gives 0.
		assertEquals(0, dao.getMaxId());
		Todo t = todo("2024-03-05", "walk", "Y", "12");
		t.setIdpet(2);
		t.setIdbunrui(7);
		t.setKazu2("2.5");
		t.setBackid(1L);
		t.setRhiduke("2024-03-06");
		t.setRjikan("09:05");
		t.setDelosirase("Y");

		Todo saved = dao.save(t);
		Long id = saved.getRowid();
		assertNotNull(id);
		// The only row's id is also the max id.
		assertEquals(id.longValue(), dao.getMaxId());
		// A new entry has no notice: idosirase is stored as -1, never null.
		assertEquals(Long.valueOf(-1), saved.getIdosirase());
		assertEquals(Integer.valueOf(2), saved.getIdpet());
		assertEquals(Integer.valueOf(7), saved.getIdbunrui());
		// kazu columns are real: whole numbers come back without ".0", empty stays empty.
		assertEquals("12", saved.getKazu());
		assertEquals("2.5", saved.getKazu2());
		assertEquals("", saved.getKazu3());
		assertEquals(Long.valueOf(1), saved.getBackid());
		assertEquals("09:05", saved.getRjikan());
		assertEquals("Y", saved.getDelosirase());
		// Priority was never set, yet it reads back as "3", so save supplies that default. The
		// year, month and day fields are split from hiduke "2024-03-05" into 2024, 3 and 5.
		assertEquals("3", saved.getPriority());
		assertEquals(2024, saved.getHidukey());
		assertEquals(3, saved.getHidukem());
		assertEquals(5, saved.getHiduked());

		saved.setTitle("run");
		saved.setIdosirase(4L);
		Todo updated = dao.save(saved);
		assertEquals(id, updated.getRowid());
		assertEquals("run", dao.load(id).getTitle());
		// The idosirase value replaces the -1 set on insert and persists.
		assertEquals(Long.valueOf(4), dao.load(id).getIdosirase());
		assertEquals(1, dao.list().size());

		dao.delete(updated);
		assertNull(dao.load(id));
		assertEquals(0, dao.list().size());
	}

	@Test
	public void listFiltersWithArgsAndSortsAsCallersAsk() {
		dao.save(todo("2024-03-06", "b", "Y", ""));
		dao.save(todo("2024-03-05", "c", "Y", ""));
		dao.save(todo("2024-03-05", "a", "", ""));
		dao.save(todo("2024-03-04", "x", "", ""));

		// Default order is hiduke.
		assertEquals("x", dao.list(null, null).get(0).getTitle());
		// MainActivity / WeekActivity order: hiduke, then sports ("" before "Y").
		List<Todo> list = dao.list("hiduke >= ?", new String[] { "2024-03-05" },
				"hiduke,sports,priority,jikanfrom,_id");
		// For hiduke >= 2024-03-05 the rows are a (03-05, sports ""), c (03-05, "Y") and b (03-06,
		// "Y"); "x" is excluded, and sorting by hiduke then sports gives a, c, b.
		assertEquals(List.of("a", "c", "b"), titles(list));
		// The list is mutable (callers add rows made from notices).
		list.add(0, new Todo());
		// The two-argument list uses the default order; only "a" and "c" fall on 2024-03-05.
		assertEquals(2, dao.list("hiduke = ?", new String[] { "2024-03-05" }).size());
		assertEquals(0, dao.list("hiduke = ?", new String[] { "2024-01-01" }, "hiduke").size());
	}

	@Test
	public void listKazuGroupDayeventSumsPerDate() {
		Todo a = todo("2024-03-05", "a", "Y", "1.5");
		a.setKazu2("10");
		dao.save(a);
		dao.save(todo("2024-03-05", "b", "Y", "2"));
		dao.save(todo("2024-03-07", "c", "Y", "4"));
		dao.save(todo("2024-03-06", "empty", "Y", ""));
		dao.save(todo("2024-03-05", "other", "", "100"));

		// GraphActivity's filter: an empty value is no value, so that day drops out.
		List<Dayevent> days = dao.listKazuGroupDayevent(
				"(hiduke >= ? and hiduke <= ?) and sports = 'Y' and (kazu > 0 or kazu2 > 0 or kazu3 > 0)",
				new String[] { "2024-03-01", "2024-03-31" }, "hiduke,_id");
		// Trace: on 03-05, "a" (1.5, kazu2 10) and "b" (2) sum to kazu 3.5 and kazu2 10, while
		// "other" drops out because its sports is "". On 03-06, "empty" fails kazu > 0. On 03-07,
		// "c" gives 4. That makes two days.
		assertEquals(2, days.size());
		Dayevent d = days.get(0);
		assertEquals("2024-03-05", d.getHiduke());
		assertEquals(3, d.getHidukem());
		assertEquals(5, d.getHiduked());
		assertEquals("3.5", d.getKazu());
		assertEquals("10", d.getKazu2());
		// No row on that date has kazu3, so the sum reads as "".
		assertEquals("", d.getKazu3());
		assertEquals("2024-03-07", days.get(1).getHiduke());
		assertEquals("4", days.get(1).getKazu());
	}
}
