/*
 * Tests PagedList paging, sorting, filtering and merging on lists of Item, plus
 * CommonUtils.collectByField on a parent-child tree. Item has public fields and one getter, so the
 * reflective helpers are exercised both by field name and by method name. The paging tests use 25
 * items, so pages of 10 leave a short last page of 5.
 */
package com.fennorio.common.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fennorio.common.exception.BusinessException;
import com.fennorio.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class PagedListTest {
    public static class Item {
        public String name;
        public int id;
        public int parentId;
        /**
         * level starts at -1. The tree test expects the start node to keep it and its descendants
         * to get depths counted from 0.
         */
        public int level = -1;

        Item(String name, int id, int parentId) {
            this.name = name;
            this.id = id;
            this.parentId = parentId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Items are named n0 up to n(count-1), with ids equal to their index and parent 0.
     */
    private static ArrayList<Item> numbered(int count) {
        ArrayList<Item> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new Item("n" + i, i, 0));
        }
        return items;
    }

    /**
     * Each element must be an Item or the cast fails. trim drops the trailing space, and an empty
     * list gives an empty string.
     */
    private static String names(ArrayList<?> items) {
        StringBuilder b = new StringBuilder();
        for (Object o : items) {
            b.append(((Item) o).name).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void pagesForwardAndBackAndRefusesAPagePastTheEnd() throws Exception {
        ArrayList<Item> items = numbered(25);
        PagedList list = new PagedList(items);
        // Two nextPage calls give 0-10 then 10-20, and previousPage goes back to 0-10.
        assertEquals(items.subList(0, 10), list.nextPage());
        assertEquals(items.subList(10, 20), list.nextPage());
        assertEquals(items.subList(0, 10), list.previousPage());
        // getPageItems(3) returns 20-25, so page numbers start at 1 and the last page is cut at
        // the list end.
        assertEquals(items.subList(20, 25), list.getPageItems(3));
        // getPage(5, 3) gives items 5 to 7 and leaves the position at 8, the index after the page.
        assertEquals(items.subList(5, 8), list.getPage(5, 3));
        assertEquals(8, list.getPosition());
        try {
            // Items 20 to 29 would be needed from a list of 25. Unlike getPageItems, getPage is
            // expected to refuse rather than cut the page short.
            list.getPage(20, 10);
            fail();
        } catch (BusinessException expected) {
        }
    }

    @Test
    public void showsAPartialLastPageAndAShortListWhole() throws Exception {
        ArrayList<Item> items = numbered(25);
        PagedList list = new PagedList(items);
        list.nextPage();
        list.nextPage();
        // The third nextPage reaches the partial page 20-25. getCurrentPage repeats it without
        // moving, and previousPage then steps back to 10-20.
        assertEquals(items.subList(20, 25), list.nextPage());
        assertEquals(items.subList(20, 25), list.getCurrentPage());
        assertEquals(items.subList(10, 20), list.previousPage());
        PagedList shortList = new PagedList(numbered(3));
        // Three items fit in one page, so nextPage and getCurrentPage both return the whole list.
        assertEquals(shortList.getItems(), shortList.nextPage());
        assertEquals(shortList.getItems(), shortList.getCurrentPage());
    }

    @Test
    public void sortsByGetterWithCaseAndByFieldIgnoringCaseWithNullsFirst() {
        Item b = new Item("B", 1, 0), a = new Item("a", 2, 0), c = new Item("c", 3, 0), none = new Item(null, 4, 0);
        PagedList list = new PagedList(new ArrayList<>(Arrays.asList(b, a, none, c)));
        // With case, compareTo puts B (66) before a (97) and c (99), and the null name sorts ahead
        // of all.
        assertEquals(Arrays.asList(none, b, a, c), new ArrayList<>(list.sortItems("getName", 1, 1)));
        // Ignoring case, a < b < c. Reversed, the order is c, B, a, with the null name moved to
        // the end.
        assertEquals(Arrays.asList(c, b, a, none), new ArrayList<>(list.sortItemsBy("name", -1, 2, true)));
    }

    @Test
    public void filtersByFieldAndByMethod() throws Exception {
        PagedList list = new PagedList(numbered(4));
        HashMap<String, Object> byField = new HashMap<>();
        byField.put("id", 2);
        // The field filter matches id equal to the Integer 2 and the method filter matches the
        // getName result, so each leaves one item.
        assertEquals("n2", names(list.filterByFields(list.getItems(), byField)));
        HashMap<String, Object> byMethod = new HashMap<>();
        byMethod.put("getName", "n3");
        assertEquals("n3", names(list.filterByMethods(list.getItems(), byMethod)));
    }

    @Test
    public void addUniqueByFieldSkipsAKnownKey() throws Exception {
        PagedList list = new PagedList(numbered(2));
        HashMap<String, Boolean> filters = new HashMap<>();
        filters.put("n1", Boolean.TRUE);
        list.addUniqueByField(new ArrayList<>(Arrays.asList(new Item("dup", 1, 0), new Item("x", 7, 0))),
                filters, "id");
        // dup shares id 1 with the existing n1 and is expected to be left out. x, with id 7, is
        // appended after the existing items.
        assertEquals("n0 n1 x", names(list.getItems()));
        // Only n1 is expected, which matches the single name marked TRUE in the map given to
        // addUniqueByField.
        assertEquals("n1", names(list.collectActiveByField("name")));
    }

    @Test
    public void collectByFieldGathersTheNodeAndItsDescendantsWithLevels() throws Exception {
        // root (id 1) has child and sibling under it, and child has grandchild. other points at
        // parent 9, which is not in the list, so it must be left out.
        Item root = new Item("root", 1, 0), child = new Item("child", 2, 1), grandchild = new Item("grandchild", 3, 2),
                sibling = new Item("sibling", 4, 1), other = new Item("other", 5, 9);
        ArrayList<Item> all = new ArrayList<>(Arrays.asList(root, child, grandchild, sibling, other));
        ArrayList<?> found = CommonUtils.getInstance().collectByField(all, "parentId", "id", "level", 1);
        // The expected order is depth first: child's subtree, grandchild, comes before the next
        // sibling.
        assertEquals("root child grandchild sibling", names(found));
        assertEquals(Arrays.asList(-1, 0, 1, 0), Arrays.asList(root.level, child.level, grandchild.level, sibling.level));
    }
}
