package com.belrania.lanch.rl.guard.module.home.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.home.activity.TodoDetailActivity;
import com.belrania.lanch.rl.home.mode.HomeType;
import com.belrania.lanch.rl.home.mode.Todo;

/**
 * 待办事项
 */
public class TodoViewHolder extends HomeViewHolder {
    TextView tvTotal;
    TextView tvCq;
    TextView tvTaskTotal;
    TextView tvTaskCq;
    TextView tvReportTotal;
    TextView tvReportCq;
    TextView tvRiverTotal;
    TextView tvRiverCq;
    TextView tvEventTotal;
    TextView tvEventCq;
    /**
     * Set on each bind and read by the more button, which does nothing before the first bind.
     */
    private Todo data;

    public TodoViewHolder(View view) {
        super(view);
        tvTotal = view.findViewById(R.id.tv_todo_total);
        tvCq = view.findViewById(R.id.tv_todo_cq);
        tvTaskTotal = view.findViewById(R.id.tv_todo_task_total);
        tvTaskCq = view.findViewById(R.id.tv_todo_task_cq);
        tvReportTotal = view.findViewById(R.id.tv_todo_report_total);
        tvReportCq = view.findViewById(R.id.tv_todo_report_cq);
        tvRiverTotal = view.findViewById(R.id.tv_todo_river_total);
        tvRiverCq = view.findViewById(R.id.tv_todo_river_cq);
        tvEventTotal = view.findViewById(R.id.tv_todo_event_total);
        tvEventCq = view.findViewById(R.id.tv_todo_event_cq);

        view.findViewById(R.id.tv_more).setOnClickListener(v -> {
            if (data != null) {
                TodoDetailActivity.startTodo(v.getContext(), data);
            }
        });
    }

    @Override
    public void onBind(RecyclerView.Adapter<?> adapter, HomeType homeType, int position) {
        data = (Todo) homeType;
        // Running sums of pending and overdue counts. For example, task 3/1, report 2/0, river 4
        // and event 1/2 give a total of 10 and cq of 3.
        int total = 0;
        int cq = 0;
        if (data.getTask() != null) {
            int allDoTask = data.getTask().getAllDoTask();
            int allDelayTask = data.getTask().getAllDelayTask();
            String allDoTaskText = String.valueOf(allDoTask);
            // An overdue count of zero shows -- and clears the selected state. A non-zero count
            // gets a ▴ prefix and is marked selected, so 2 becomes ▴2.
            String allDelayTaskText = "--";
            if (allDelayTask == 0) {
                tvTaskCq.setSelected(false);
            } else {
                tvTaskCq.setSelected(true);
                allDelayTaskText = "▴" + String.valueOf(allDelayTask);
            }
            tvTaskTotal.setText(allDoTaskText);
            tvTaskCq.setText(allDelayTaskText);
            total += allDoTask;
            cq += allDelayTask;
        } else {
            // A null category shows zero pending and no overdue count. The selection is cleared
            // because this holder may have shown a non-zero overdue count before.
            tvTaskTotal.setText("0");
            tvTaskCq.setText("--");
            tvTaskCq.setSelected(false);
        }
        if (data.getReport() != null) {
            int reportWait = data.getReport().getWait();
            int reportExpire = data.getReport().getOverTime();
            String reportWaitText = String.valueOf(reportWait);
            String reportExpireText = "--";
            if (reportExpire == 0) {
                tvReportCq.setSelected(false);
            } else {
                tvReportCq.setSelected(true);
                reportExpireText = "▴" + String.valueOf(reportExpire);
            }
            tvReportTotal.setText(reportWaitText);
            tvReportCq.setText(reportExpireText);
            total += reportWait;
            cq += reportExpire;
        } else {
            tvReportTotal.setText("0");
            tvReportCq.setText("--");
            tvReportCq.setSelected(false);
        }
        // River patrols have no overdue count, so they add to total only.
        if (data.getPatrol() != null) {
            int patrolRiverWait = data.getPatrol().getWaitRiver();
            String patrolRiverWaitText = String.valueOf(patrolRiverWait);
            tvRiverTotal.setText(patrolRiverWaitText);
            total += patrolRiverWait;
        } else {
            tvRiverTotal.setText("0");
        }
        if (data.getEvent() != null) {
            int eventWait = data.getEvent().getWait();
            int eventExpire = data.getEvent().getExceed();
            String eventWaitText = String.valueOf(eventWait);
            String eventExpireText = "--";
            if (eventExpire == 0) {
                tvEventCq.setSelected(false);
            } else {
                tvEventCq.setSelected(true);
                eventExpireText = "▴" + String.valueOf(eventExpire);
            }
            tvEventTotal.setText(eventWaitText);
            tvEventCq.setText(eventExpireText);
            total += eventWait;
            cq += eventExpire;
        } else {
            tvEventTotal.setText("0");
            tvEventCq.setText("--");
            tvEventCq.setSelected(false);
        }
        tvTotal.setText(String.valueOf(total));
        // The header overdue sum is a plain number with no ▴ prefix, and its selection is left
        // unchanged even when it is zero.
        tvCq.setText(String.valueOf(cq));
    }
}
