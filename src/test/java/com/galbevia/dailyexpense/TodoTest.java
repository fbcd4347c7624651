package com.galbevia.dailyexpense;

import static org.junit.Assert.assertEquals;

import android.app.ProgressDialog;
import android.content.Context;

import com.galbevia.dailyexpense.adapter.Compare_Month_Adapter;
import com.galbevia.dailyexpense.connectivity.Todo_Details_Request;
import com.galbevia.dailyexpense.model.Todo_Items;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** To-dos added, edited, finished and listed through Todo_Details_Request. */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    @Test
    public void todosAddEditFinishAndList() {
        Context app = RuntimeEnvironment.getApplication();
        ProgressDialog progress = new ProgressDialog(app);
        Todo_Details_Request todos = new Todo_Details_Request(app);
        todos.AddTodo("Pay rent", "flat", "1-3-2026", "5-3-2026", "Bills", 0, progress);
        todos.AddTodo("Buy milk", "", "2-3-2026", "2-3-2026", "Food", 0, progress);
        // Only the latest toast is read, so this checks the second add.
        assertEquals("Todo Added.", ShadowToast.getTextOfLatestToast());
        List<Todo_Items> items = new ArrayList<>();
        Compare_Month_Adapter adapter = new Compare_Month_Adapter(null, new ArrayList<>(), null);
        todos.ToDoListDetails(items, null, adapter, progress);
        // This assumes the listing keeps the order of adding, so index 0 is "Pay rent".
        todos.EditTodo(items.get(0).getListId(), "Pay rent and bills", "flat", "1-3-2026", "6-3-2026", "Bills", 0, progress);
        assertEquals("Todo Updated.", ShadowToast.getTextOfLatestToast());
        todos.FinishTodo(items.get(1).getListId(), "1");
        todos.ToDoListDetails(items, null, adapter, progress);
        assertEquals(2, items.size());
        // gettodoTime gives the later date, "6-3-2026" after the edit, and the unfinished item
        // still shows finish "0".
        assertEquals("Pay rent and bills 6-3-2026 0", items.get(0).gettodoTitle() + " " + items.get(0).gettodoTime() + " " + items.get(0).gettodoFinish());
        assertEquals("Buy milk 2-3-2026 1", items.get(1).gettodoTitle() + " " + items.get(1).gettodoTime() + " " + items.get(1).gettodoFinish());
    }
}
