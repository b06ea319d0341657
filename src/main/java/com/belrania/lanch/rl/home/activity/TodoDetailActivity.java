package com.belrania.lanch.rl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrania.lanch.rl.home.R;
import com.belrania.lanch.rl.home.mode.Todo;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;

/**
 * The user's waiting work, section by section, with what is overdue.
 */
public class TodoDetailActivity extends BaseNavigationActivity {
    private static final String KEY_TODO = "todo";

    public static void startTodo(Context context, Todo todo) {
        Intent intent = new Intent(context, TodoDetailActivity.class);
        intent.putExtra(KEY_TODO, todo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_todo_detail);
        setTitle("待办事项");
        Todo todo = (Todo) getIntent().getSerializableExtra(KEY_TODO);
        Todo.Task task = todo.getTask();
        Todo.Report report = todo.getReport();
        Todo.Patrol patrol = todo.getPatrol();
        Todo.Event event = todo.getEvent();
        show(R.id.tv_todo_task_total, task == null ? 0 : task.getAllDoTask());
        show(R.id.tv_todo_task_cq, task == null ? 0 : task.getAllDelayTask());
        show(R.id.tv_todo_report_total, report == null ? 0 : report.getWait());
        show(R.id.tv_todo_report_cq, report == null ? 0 : report.getOverTime());
        show(R.id.tv_todo_river_total, patrol == null ? 0 : patrol.getWaitRiver());
        show(R.id.tv_todo_event_total, event == null ? 0 : event.getWait());
        show(R.id.tv_todo_event_cq, event == null ? 0 : event.getExceed());
    }

    /**
     * The count is turned into text first. An int passed straight to setText would be taken as a
     * string resource id.
     */
    private void show(int id, int count) {
        ((TextView) findViewById(id)).setText(String.valueOf(count));
    }

    @Override
    protected void requestBusiness() {
    }
}
