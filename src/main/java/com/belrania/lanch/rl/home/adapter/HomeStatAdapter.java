/*
 * Feeds a RecyclerView home screen from a list of HomeType models. Each model reports a type
 * number, and that number picks both the layout and the branch of onBindViewHolder that fills it.
 * Types 0 to 4 are filled directly: news rows, a to-do summary with summed counts, and event and
 * patrol statistics drawn as circle progress charts and vertical histograms. Types 5, 6 and any
 * other value carry tab buttons, and binding simulates a tap on one of them. Each tap deselects
 * the other tabs and rebuilds the holder's histogram from the model at the holder's current
 * adapter position. Taps that leave the list go to an optional OnItemClickListener, and the shared
 * cellHeight field sets the row height of every histogram the adapter builds.
 */
package com.belrania.lanch.rl.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.develop.vedio.inter.Comparator;
import com.belrania.develop.vedio.listener.OnWindowDetachedListener;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.home.R;
import com.belrania.lanch.rl.home.mode.EventStatContent;
import com.belrania.lanch.rl.home.mode.EventStatistics;
import com.belrania.lanch.rl.home.mode.HomeType;
import com.belrania.lanch.rl.home.mode.NewLake;
import com.belrania.lanch.rl.home.mode.NewLakeDetail;
import com.belrania.lanch.rl.home.mode.NewNineLake;
import com.belrania.lanch.rl.home.mode.NewReports;
import com.belrania.lanch.rl.home.mode.NewReportsValue;
import com.belrania.lanch.rl.home.mode.News;
import com.belrania.lanch.rl.home.mode.NewsContent;
import com.belrania.lanch.rl.home.mode.NineLake;
import com.belrania.lanch.rl.home.mode.PatrolStatContent;
import com.belrania.lanch.rl.home.mode.PatrolStatistics;
import com.belrania.lanch.rl.home.mode.ReportItem;
import com.belrania.lanch.rl.home.mode.SpecialTask;
import com.belrania.lanch.rl.home.mode.SpecialTaskItem;
import com.belrania.lanch.rl.home.mode.Todo;
import com.belrania.lanch.rl.home.mode.VideoBean;
import com.belrania.lanch.rl.home.view.CircleChart;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramChart;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramData;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramItem;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramValue;
import com.belrania.lanch.rl.share.Share;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the caller's list by reference, so whoever changes the list must also send the
 * matching RecyclerView notify call. Every holder and click handler reads its model back from this
 * list by position rather than keeping its own copy.
 */
public class HomeStatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<HomeType> homeTypes;
    private LayoutInflater inflater;
    private OnItemClickListener itemListener;
    private Context context;
    /**
     * Shown as the banner label, the year followed by 年, on the event, patrol, reports, nine-lake
     * and special cards; it is set only in the constructor.
     */
    private int year;
    /**
     * Stays null until setDetachAction supplies a listener.
     */
    private OnWindowDetachedListener mOnWindowDetachedListener = null;
    /**
     * Row height in dp, converted with DisplayHelper.dp2px for every VerHistogramData built here.
     * It starts at 18, and the constructor lowers it to 16 for the XiShuangBanNa account. The
     * event, patrol, reports, special and nine-lake paths set it to 12 for that account, and
     * because every holder shares this field the 12 then applies to every chart built afterwards.
     */
    private int cellHeight = 18;

    /**
     * Tells whether a VideoView shows what MediaPlayerController currently plays. It returns true
     * only when both data objects are VideoBean with equal positions; for example, a current
     * position of 3 and a view position of 3 match. A null on either side or any other data type
     * yields false.
     */
    private Comparator mComparator = new Comparator() {
        @Override
        public boolean compare(VideoView mediaPlayerView) {
            try {
                Object lastData = MediaPlayerController.instance().getCurrentData();

                if (lastData == null || mediaPlayerView == null) return false;

                Object data = mediaPlayerView.getData();

                if (data == null) return false;

                if (lastData instanceof VideoBean && data instanceof VideoBean) {

                    return ((VideoBean) lastData).getPosition()
                            == ((VideoBean) data).getPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    };

    /**
     * The context is kept for dp-to-pixel conversion when charts are built, and it also creates
     * the inflater. The account check runs once here, so the 16 dp height reflects the account at
     * construction.
     */
    public HomeStatAdapter(Context context, int year, List<HomeType> homeTypes) {
        this.year = year;
        this.homeTypes = homeTypes;
        inflater = LayoutInflater.from(context);
        this.context = context;
        if (Share.getAccountManager().isXiShuangBanNa()) {
            cellHeight = 16;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == 0) {
            holder = new NewsBannerViewHolder(inflater.inflate(R.layout.layout_m_home_news_banner, parent, false));
        } else if (viewType == 1) {
            holder = new NewsContentViewHolder(inflater.inflate(R.layout.layout_m_home_news_content, parent, false));
        } else if (viewType == 2) {
            holder = new TodoViewHolder(inflater.inflate(R.layout.layout_m_home_todo, parent, false));
        } else if (viewType == 3) {
            holder = new EventViewHolder(inflater.inflate(R.layout.layout_m_home_event, parent, false));
        } else if (viewType == 4) {
            holder = new PatrolViewHolder(inflater.inflate(R.layout.layout_m_home_patrol, parent, false));
        } else if (viewType == 5) {
            holder = new ReportsViewHolder(inflater.inflate(R.layout.layout_m_home_new_reports, parent, false));
        } else if (viewType == 6) {
            holder = new NineLakeViewHolder(inflater.inflate(R.layout.layout_m_home_new_nine_lake, parent, false));
        } else {
            holder = new SpecialViewHolder(inflater.inflate(R.layout.layout_m_home_special_item, parent, false));
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HomeType homeType = homeTypes.get(position);

        if (homeType.homeType() == 0) {
            // Type 0 only sets the banner title, and its holder attaches no click listener.
            News news = (News) homeType;
            ((NewsBannerViewHolder) holder).tvTitle.setText(news.getName());
        } else if (homeType.homeType() == 1) {
            NewsContent content = (NewsContent) homeType;
            ((NewsContentViewHolder) holder).tvContent.setText(content.getName());
            ((NewsContentViewHolder) holder).tvDate.setText(content.getSystemTime());
            ((NewsContentViewHolder) holder).lvContent.setSelected(content.isLast());
        } else if (homeType.homeType() == 2) {

            Todo mTodo = (Todo) homeType;
            TodoViewHolder todoHolder = (TodoViewHolder) holder;

            int todoTotal = 0;
            int todoCq = 0;

            if (mTodo.getTask() != null) {
                int totalTask = mTodo.getTask().getAllDoTask();
                int totalTaskDelay = mTodo.getTask().getAllDelayTask();

                String totalText = String.valueOf(totalTask);

                String taskCqText;
                // Zero overdue shows "--" and clears the selected state. Any other count shows ▴
                // before the number, so 4 becomes "▴4", and sets the state. Both branches write
                // the state because the holder may carry it over from another bind.
                if (totalTaskDelay == 0) {
                    todoHolder.tvTaskCq.setSelected(false);
                    taskCqText = "--";
                } else {
                    taskCqText = "▴" + String.valueOf(totalTaskDelay);
                    todoHolder.tvTaskCq.setSelected(true);
                }

                todoHolder.tvTaskTotal.setText(totalText);
                todoHolder.tvTaskCq.setText(taskCqText);

                todoTotal += totalTask;
                todoCq += totalTaskDelay;
            } else {
                todoHolder.tvTaskTotal.setText("0");
                todoHolder.tvTaskCq.setText("--");
                todoHolder.tvTaskCq.setSelected(false);
            }

            if (mTodo.getReport() != null) {
                int totalReport = mTodo.getReport().getWait();
                int totalReportDelay = mTodo.getReport().getOverTime();

                String totalText = String.valueOf(totalReport);

                String reportCqText;
                if (totalReportDelay == 0) {
                    todoHolder.tvReportCq.setSelected(false);
                    reportCqText = "--";
                } else {
                    reportCqText = "▴" + String.valueOf(totalReportDelay);
                    todoHolder.tvReportCq.setSelected(true);
                }

                todoHolder.tvReportTotal.setText(totalText);
                todoHolder.tvReportCq.setText(reportCqText);

                todoTotal += totalReport;
                todoCq += totalReportDelay;
            } else {
                todoHolder.tvReportTotal.setText("0");
                todoHolder.tvReportCq.setText("--");
                todoHolder.tvReportCq.setSelected(false);
            }

            // Patrol contributes only its waiting-river count, which goes into the total and not
            // into the overdue sum.
            if (mTodo.getPatrol() != null) {
                int totalPatrol = mTodo.getPatrol().getWaitRiver();

                String totalText = String.valueOf(totalPatrol);

                todoHolder.tvRiverTotal.setText(totalText);

                todoTotal += totalPatrol;
            } else {
                todoHolder.tvRiverTotal.setText("0");
            }

            if (mTodo.getEvent() != null) {
                int totalEvent = mTodo.getEvent().getWait();
                int totalEventDelay = mTodo.getEvent().getExceed();

                String totalText = String.valueOf(totalEvent);

                String eventCqText;
                if (totalEventDelay == 0) {
                    todoHolder.tvEventCq.setSelected(false);
                    eventCqText = "--";
                } else {
                    eventCqText = "▴" + String.valueOf(totalEventDelay);
                    todoHolder.tvEventCq.setSelected(true);
                }

                todoHolder.tvEventTotal.setText(totalText);
                todoHolder.tvEventCq.setText(eventCqText);

                todoTotal += totalEvent;
                todoCq += totalEventDelay;
            } else {
                todoHolder.tvEventTotal.setText("0");
                todoHolder.tvEventCq.setText("--");
                todoHolder.tvEventCq.setSelected(false);
            }

            // The header totals are plain numbers, without the ▴ prefix or the "--" used for each
            // category.
            todoHolder.tvTotal.setText(String.valueOf(todoTotal));
            todoHolder.tvCq.setText(String.valueOf(todoCq));
        } else if (homeType.homeType() == 3) {
            EventStatistics mEventStatistics = (EventStatistics) homeType;
            EventViewHolder eventHolder = (EventViewHolder) holder;

            // getTotal() supplies the headline counts and circle charts, and getContents()
            // supplies one bar per area.
            EventStatContent mEventStatContent = mEventStatistics.getTotal();

            // The percent formatter multiplies by 100 and keeps at most two decimals, so 0.125
            // prints as 12.5% in an English locale.
            NumberFormat num = NumberFormat.getPercentInstance();
            num.setMaximumFractionDigits(2);

            // This assigns the shared adapter field, not a local, so the 12 dp height outlives
            // this bind.
            if (Share.getAccountManager().isXiShuangBanNa()) {
                cellHeight = 12;
            }

            String yearText = String.valueOf(year) + "年";
            eventHolder.tvBannerYear.setText(yearText);

            // The total is taken as a float so that the ratios below are floating-point. For
            // example, a total of 200 with 150 dealt gives 0.75, progress 75 and 75%.
            float total = mEventStatContent.getTotal() * 1f;

            eventHolder.tvTotal.setText(String.valueOf(mEventStatContent.getTotal()));

            // Float division by zero gives NaN or Infinity instead of throwing. The ratio is
            // therefore computed first and then replaced with 0 when the total is zero.
            float edPer = mEventStatContent.getDealed() * 1f / total;
            if (total == 0) {
                edPer = 0f;
            }
            // The cast truncates rather than rounds, so 0.756 becomes progress 75.
            int edProgress = (int) (edPer * 100f);
            eventHolder.cvEd.setProgress(edProgress);
            eventHolder.tvEd.setText(String.valueOf(mEventStatContent.getDealed()));
            eventHolder.tvPerEd.setText(num.format(edPer));

            float ingPer = mEventStatContent.getDealing() * 1f / total;
            if (total == 0) {
                ingPer = 0f;
            }
            int ingProgress = (int) (ingPer * 100f);
            eventHolder.cvIng.setProgress(ingProgress);
            eventHolder.tvIng.setText(String.valueOf(mEventStatContent.getDealing()));
            eventHolder.tvPerIng.setText(num.format(ingPer));

            float waitPer = mEventStatContent.getUnDeal() * 1f / total;
            if (total == 0) {
                waitPer = 0f;
            }
            int waitProgress = (int) (waitPer * 100f);
            eventHolder.cvWait.setProgress(waitProgress);
            eventHolder.tvWait.setText(String.valueOf(mEventStatContent.getUnDeal()));
            eventHolder.tvPerWait.setText(num.format(waitPer));

            if (Share.getAccountManager().isXiShuangBanNa()) {
                eventHolder.tvYear.setText("全州事件总数");
            } else {
                eventHolder.tvYear.setText("全省事件总数");
            }

            // Each area gets one bar with three values in the order undealt, dealing, dealt, each
            // with its own colour. The entry titled "省本级" is skipped here, but the headline
            // figures still come from getTotal().
            List<VerHistogramItem> histogramItems = new ArrayList<>();
            for (EventStatContent item : mEventStatistics.getContents()) {
                String title = item.getAdName();
                if (TextUtils.equals("省本级", title)) {
                    continue;
                }
                List<VerHistogramValue> values = new ArrayList<>();
                values.add(new VerHistogramValue(item.getUnDeal(), "未处置", Color.parseColor("#FF1D32")));
                values.add(new VerHistogramValue(item.getDealing(), "处置中", Color.parseColor("#FFAB00")));
                values.add(new VerHistogramValue(item.getDealed(), "已处置", Color.parseColor("#49BDC5")));
                histogramItems.add(new VerHistogramItem(title, values));
            }

            // The row height is cellHeight in dp converted to pixels, so the 12 dp set above for
            // that account applies here. Of the charts built in this adapter, only this one calls
            // setPopUp(true).
            VerHistogramData data = new VerHistogramData("事件处置情况（项）", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), histogramItems);
            data.setPopUp(true);
            eventHolder.cvAreaChart.setData(data);
        } else if (homeType.homeType() == 4) {
            PatrolStatistics patrolStatistics = (PatrolStatistics) homeType;
            PatrolViewHolder patrolHolder = (PatrolViewHolder) holder;

            PatrolStatContent mPatrolStatContent = patrolStatistics.getTotal();

            NumberFormat num = NumberFormat.getPercentInstance();
            num.setMaximumFractionDigits(2);

            if (Share.getAccountManager().isXiShuangBanNa()) {
                cellHeight = 12;
            }

            String yearText = String.valueOf(year) + "年";
            patrolHolder.tvBannerYear.setText(yearText);

            float total = mPatrolStatContent.getTotal() * 1f;

            patrolHolder.tvTotal.setText(String.valueOf(mPatrolStatContent.getTotal()));

            // Unlike the event card, the zero check comes before the division, so edPer stays 0
            // when the total is 0. For example, 30 inspected out of 40 gives 0.75 and progress 75.
            float edPer = 0f;
            if (total > 0) {
                edPer = mPatrolStatContent.getInspected() * 1f / total;
            }
            int progress = (int) ((edPer) * 100f);
            patrolHolder.porFinish.setProgress(progress);

            patrolHolder.perFinish.setText(num.format(edPer));
            patrolHolder.tvEd.setText(String.valueOf(mPatrolStatContent.getInspected()));
            patrolHolder.tvWait.setText(String.valueOf(mPatrolStatContent.getWait()));

            // Only that account rewrites the tvYear label; for other accounts the label set by the
            // layout stays.
            if (Share.getAccountManager().isXiShuangBanNa()) {
                patrolHolder.tvYear.setText("全州巡河情况");
            }

            List<VerHistogramItem> histogramItems = new ArrayList<>();
            for (PatrolStatContent item : patrolStatistics.getContents()) {
                // This builds the label for the inspected value as inspected over inspected plus
                // waiting; 3 inspected and 2 waiting give "3/5".
                String key = String.valueOf(item.getInspected()) + "/" + String.valueOf(item.getInspected() + item.getWait());

                String title = item.getAdName();
                // The entry titled "云南省" is left out of the per-area chart.
                if (TextUtils.equals("云南省", title)) {
                    continue;
                }
                List<VerHistogramValue> values = new ArrayList<>();
                values.add(new VerHistogramValue(item.getInspected(), key, "已巡查", Color.parseColor("#49BDC5")));
                // The waiting count becomes each bar's second value, drawn in light grey and built
                // through a constructor overload that takes a boolean flag.
                values.add(new VerHistogramValue(item.getWait(), "未巡查", true, Color.parseColor("#D8E2EE")));
                histogramItems.add(new VerHistogramItem(title, values));
            }

            VerHistogramData data = new VerHistogramData("州市巡查情况（次）", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), histogramItems);
            patrolHolder.cvAreaChart.setData(data);
        } else if (homeType.homeType() == 5) {
            ReportsViewHolder reportsHolder = (ReportsViewHolder) holder;

            String yearText = String.valueOf(year) + "年";
            reportsHolder.tvBannerYear.setText(yearText);
            // Every bind opens the first tab (index 0), as its tap does, which clears the tab
            // selected before. The chart is rebuilt from the model at this adapter position.
            reportsHolder.onClick.onClick(reportsHolder.buttons.get(0));
        } else if (homeType.homeType() == 6) {
            NineLakeViewHolder lakeHolder = (NineLakeViewHolder) holder;

            String yearText = String.valueOf(year) + "年";
            lakeHolder.tvBannerYear.setText(yearText);
            // Like the reports card, this opens the first tab on every bind, so a recycled holder
            // rebuilds its chart from the NewNineLake at this position.
            lakeHolder.onClick.onClick(lakeHolder.buttons.get(0));
        } else {
            SpecialViewHolder specialHolder = (SpecialViewHolder) holder;

            String yearText = String.valueOf(year) + "年";
            specialHolder.tvBannerYear.setText(yearText);
            // Every bind opens section 1, which is the tv_info button in the list order, on its
            // first half (left = 0), as its tap does.
            specialHolder.onClick.onClick(specialHolder.buttons.get(1));
        }
    }

    @Override
    public int getItemCount() {
        // There is one row per model, with no header or footer rows added.
        return homeTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's own type number, which onCreateViewHolder maps to a layout and
        // onBindViewHolder maps to a cast.
        return homeTypes.get(position).homeType();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Replaces any listener stored earlier; passing null clears it.
     */
    public void setDetachAction(OnWindowDetachedListener mOnWindowDetachedListener) {
        this.mOnWindowDetachedListener = mOnWindowDetachedListener;
    }

    class NewsBannerViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public NewsBannerViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
        }
    }

    /**
     * A news row whose whole view is clickable.
     */
    class NewsContentViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        TextView tvDate;
        LinearLayout lvContent;

        public NewsContentViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tv_content);
            tvDate = view.findViewById(R.id.tv_date);
            lvContent = view.findViewById(R.id.lv_content);
            // The model is read at click time through getAdapterPosition, so the row reported is
            // the one tapped even after items have moved. With no listener set, the tap is
            // ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsContent content = (NewsContent) homeTypes.get(getAdapterPosition());
                    if(itemListener != null){
                        itemListener.onNewsContent(content);
                    }
                }
            });
        }
    }

    /**
     * Holds the total and overdue text views for the card header and for the task, report, river
     * and event categories.
     */
    class TodoViewHolder extends RecyclerView.ViewHolder {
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
            view.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Todo todo = (Todo) homeTypes.get(getAdapterPosition());
                    if (itemListener != null) {
                        itemListener.onTodo(todo);
                    }
                }
            });
        }
    }

    /**
     * Chart styling is applied once when the holder is created, not on each bind.
     */
    class PatrolViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView tvBannerYear;
        TextView tvYear;
        TextView tvTotal;
        CircleChart porFinish;
        TextView perFinish;
        TextView tvEd;
        TextView tvWait;
        VerHistogramChart cvAreaChart;

        public PatrolViewHolder(View view) {
            super(view);
            this.view = view;
            tvBannerYear = view.findViewById(R.id.tv_banner_year);
            tvYear = view.findViewById(R.id.tv_year);
            tvTotal = view.findViewById(R.id.tv_patrol_total);
            porFinish = view.findViewById(R.id.tv_pro);
            perFinish = view.findViewById(R.id.tv_patrol_per);
            tvEd = view.findViewById(R.id.tv_patrol_ed);
            tvWait = view.findViewById(R.id.tv_patrol_wait);
            cvAreaChart = view.findViewById(R.id.cv_area_chart);
            cvAreaChart.setTitleTextSize(12);
            cvAreaChart.setTitleColor(Color.parseColor("#49BDC5"));
            cvAreaChart.setCoordinateTextYSize(10);
            cvAreaChart.setCoordinateTextYColor(Color.parseColor("#373737"));

            // Both the title and its right-hand icon call onToPatrol, which passes no model.
            view.findViewById(R.id.tv_xh_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onToPatrol();
                    }
                }
            });

            view.findViewById(R.id.iv_xh_title_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onToPatrol();
                    }
                }
            });
        }
    }

    /**
     * The three circle charts and their text pairs show the dealt, dealing and waiting shares. The
     * histogram styling is set once here, as in the patrol holder.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {

        TextView tvBannerYear;
        VerHistogramChart cvAreaChart;
        TextView tvYear;
        TextView tvTotal;
        CircleChart cvEd;
        TextView tvEd;
        TextView tvPerEd;
        CircleChart cvIng;
        TextView tvIng;
        TextView tvPerIng;
        CircleChart cvWait;
        TextView tvWait;
        TextView tvPerWait;

        public EventViewHolder(View view) {
            super(view);
            tvBannerYear = view.findViewById(R.id.tv_banner_year);
            cvAreaChart = view.findViewById(R.id.cv_area_chart);
            cvAreaChart.setTitleTextSize(12);
            cvAreaChart.setTitleColor(Color.parseColor("#49BDC5"));
            cvAreaChart.setCoordinateTextYSize(10);
            cvAreaChart.setCoordinateTextYColor(Color.parseColor("#373737"));
            tvYear = view.findViewById(R.id.tv_year);
            tvTotal = view.findViewById(R.id.tv_total);
            cvEd = view.findViewById(R.id.cv_chart_ed);
            tvEd = view.findViewById(R.id.tv_ed);
            tvPerEd = view.findViewById(R.id.tv_per_ed);
            cvIng = view.findViewById(R.id.cv_chart_ing);
            tvIng = view.findViewById(R.id.tv_ing);
            tvPerIng = view.findViewById(R.id.tv_per_ing);
            cvWait = view.findViewById(R.id.cv_chart_wait);
            tvWait = view.findViewById(R.id.tv_wait);
            tvPerWait = view.findViewById(R.id.tv_per_wait);
        }
    }

    /**
     * buttons keeps the tabs in list order, and a tab's position in that list is the index that
     * onClick passes to changeData.
     */
    class ReportsViewHolder extends RecyclerView.ViewHolder {

        List<TextView> buttons = new ArrayList<>();
        TextView tvBannerYear;
        TextView tvTitle;
        VerHistogramChart cvChart;

        public ReportsViewHolder(View view) {
            super(view);
            tvBannerYear = view.findViewById(R.id.tv_banner_year);
            buttons.add(view.findViewById(R.id.tv_fill));
            buttons.add(view.findViewById(R.id.tv_info));
            buttons.add(view.findViewById(R.id.tv_funds));
            buttons.add(view.findViewById(R.id.tv_meet));
            // For the XiShuangBanNa account, tv_train is hidden and left out of buttons, so the
            // list has four entries with indexes 0 to 3. For other accounts it has five, with
            // indexes 0 to 4.
            if (!Share.getAccountManager().isXiShuangBanNa()) {
                buttons.add(view.findViewById(R.id.tv_train));
            } else {
                view.findViewById(R.id.tv_train).setVisibility(View.GONE);
            }
            tvTitle = view.findViewById(R.id.tv_chart_title);
            cvChart = view.findViewById(R.id.cv_chart);
            cvChart.setTitleTextSize(12);
            cvChart.setTitleColor(Color.parseColor("#BEBEBE"));
            cvChart.setCoordinateTextYSize(10);
            cvChart.setCoordinateTextYColor(Color.parseColor("#373737"));
            cvChart.setTitleMargin(16);
            view.findViewById(R.id.tv_fill).setOnClickListener(onClick);
            view.findViewById(R.id.tv_info).setOnClickListener(onClick);
            view.findViewById(R.id.tv_funds).setOnClickListener(onClick);
            view.findViewById(R.id.tv_meet).setOnClickListener(onClick);
            // The hidden tab gets no listener, so it cannot be tapped.
            if (!Share.getAccountManager().isXiShuangBanNa()) {
                view.findViewById(R.id.tv_train).setOnClickListener(onClick);
            }
        }

        /**
         * Marks the chosen tab selected (onClick has already cleared the others) and reads the
         * NewReports at the holder's current position. It builds one single-value bar per entry of
         * the chosen series: index 0 reads getFill().getValues(), 1 reads getFunds(), 2 getMeet(),
         * 3 getTrain() and 4 getInfo(). A null series leaves items empty, but the data object is
         * still built and set on the chart.
         */
        private void changeData(int index) {
            buttons.get(index).setSelected(true);

            NewReports reports = (NewReports) homeTypes.get(getAdapterPosition());

            List<VerHistogramItem> items = new ArrayList<>();

            // Formatters are built on each call: percentFormat keeps at most one decimal for
            // averages, and format keeps none for totals.
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(1);

            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(0);

            // The heading prefix and row height switch for the XiShuangBanNa account, and the
            // height change writes the shared adapter field.
            String titleArea = "全省";
            if (Share.getAccountManager().isXiShuangBanNa()) {
                cellHeight = 12;
                titleArea = "全州";
            }

            VerHistogramData data = null;

            switch (index) {
                case 0:
                    if (reports.getFill() != null && reports.getFill().getValues() != null) {
                        for (NewReportsValue value : reports.getFill().getValues()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue(value.getRate(), "填报率", Color.parseColor("#4988FD")));

                            items.add(new VerHistogramItem(value.getName(), values));
                        }
                    }

                    tvTitle.setText("填报率(%)");

                    // Only the fill-rate series passes true as the second argument; the count
                    // series below pass false. The heading formats the data's getAverage() with
                    // the percent formatter.
                    data = new VerHistogramData("填报率(%)", true, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setTitle(String.format("%s平均填报%s", titleArea, percentFormat.format(data.getAverage())));
                    cvChart.setTitleColor(Color.parseColor("#4988FD"));

                    break;
                case 1:
                    if (reports.getFunds() != null) {
                        for (NewReportsValue value : reports.getFunds()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            // Funds bars also carry getRateStr() as the value's text label,
                            // alongside the numeric rate.
                            values.add(new VerHistogramValue(value.getRate(), value.getRateStr(), "落实经费", Color.parseColor("#32C5FF")));

                            items.add(new VerHistogramItem(value.getName(), values));
                        }
                    }

                    tvTitle.setText("落实工作经费(万元)");

                    data = new VerHistogramData("落实工作经费(万元)", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    // The funds total is widened to two decimals, so 1234.5 prints as 1,234.5 in
                    // an English locale, and the formatter then goes back to whole numbers.
                    format.setMaximumFractionDigits(2);
                    data.setTitle(String.format("%s落实工作经费共计%s万元", titleArea, format.format(data.getTotal())));
                    format.setMaximumFractionDigits(0);
                    cvChart.setTitleColor(Color.parseColor("#32C5FF"));

                    break;
                case 2:
                    if (reports.getMeet() != null) {
                        for (NewReportsValue value : reports.getMeet()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue(value.getRate(), "会议次数", Color.parseColor("#44D7B6")));

                            items.add(new VerHistogramItem(value.getName(), values));
                        }
                    }

                    tvTitle.setText("会议次数(次)");

                    data = new VerHistogramData("会议次数(次)", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setTitle(String.format("%s召开会议共%s次", titleArea, format.format(data.getTotal())));
                    cvChart.setTitleColor(Color.parseColor("#44D7B6"));
                    break;
                case 3:
                    if (reports.getTrain() != null) {
                        for (NewReportsValue value : reports.getTrain()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue(value.getRate(), "参训人数", Color.parseColor("#6CC50D")));

                            items.add(new VerHistogramItem(value.getName(), values));
                        }
                    }

                    tvTitle.setText("培训参训人数总计(人)");

                    data = new VerHistogramData("培训参训人数总计(人)", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setTitle(String.format("%s培训参训人数共计%s人", titleArea, format.format(data.getTotal())));
                    cvChart.setTitleColor(Color.parseColor("#6CC50D"));
                    break;
                case 4:

                    if (reports.getInfo() != null) {
                        for (NewReportsValue value : reports.getInfo()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue(value.getRate(), "报送通报次数", Color.parseColor("#F7B500")));

                            items.add(new VerHistogramItem(value.getName(), values));
                        }
                    }

                    tvTitle.setText("宣传通报次数(次)");

                    data = new VerHistogramData("宣传通报次数(次)", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setTitle(String.format("%s宣传传通报共计%s次", titleArea, format.format(data.getTotal())));
                    cvChart.setTitleColor(Color.parseColor("#F7B500"));
                    break;
            }

            // index always comes from a position in buttons, so one of the cases above has set
            // data before this call.
            cvChart.setData(data);
        }

        /**
         * Finds the tapped view in buttons and clears the selected state of every other tab;
         * changeData then selects the tapped one. A view not in the list leaves index at 0 and
         * deselects every tab before tab 0 is selected again. The bind path calls this directly
         * with a button from the list.
         */
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = 0;
                for (int i = 0; i < buttons.size(); i++) {
                    if (view == buttons.get(i)) {
                        index = i;
                        continue;
                    } else {
                        buttons.get(i).setSelected(false);
                    }
                }

                changeData(index);
            }
        };
    }

    /**
     * Five tabs are always added. Sections 1 and 2 each have two pages switched by the left and
     * right arrows, and the chosen section is stored in the SpecialTask model so that the arrow
     * handler can find it.
     */
    class SpecialViewHolder extends RecyclerView.ViewHolder {

        List<TextView> buttons = new ArrayList<>();
        TextView tvBannerYear;
        TextView tvTitle;
        VerHistogramChart cvChart;
        ImageView ivLeft;
        ImageView ivRight;

        public SpecialViewHolder(View view) {
            super(view);
            tvBannerYear = view.findViewById(R.id.tv_banner_year);
            buttons.add(view.findViewById(R.id.tv_fill));
            buttons.add(view.findViewById(R.id.tv_info));
            buttons.add(view.findViewById(R.id.tv_funds));
            buttons.add(view.findViewById(R.id.tv_meet));
            buttons.add(view.findViewById(R.id.tv_train));
            tvTitle = view.findViewById(R.id.tv_chart_title);

            ivLeft = view.findViewById(R.id.iv_special_left);
            ivRight = view.findViewById(R.id.iv_special_right);

            cvChart = view.findViewById(R.id.cv_chart);
            cvChart.setTitleTextSize(12);
            cvChart.setTitleColor(Color.parseColor("#BEBEBE"));
            cvChart.setCoordinateTextYSize(10);
            cvChart.setCoordinateTextYColor(Color.parseColor("#373737"));
            cvChart.setTitleMargin(16);
            view.findViewById(R.id.tv_fill).setOnClickListener(onClick);
            view.findViewById(R.id.tv_info).setOnClickListener(onClick);
            view.findViewById(R.id.tv_funds).setOnClickListener(onClick);
            view.findViewById(R.id.tv_meet).setOnClickListener(onClick);
            view.findViewById(R.id.tv_train).setOnClickListener(onClick);

            ivLeft.setOnClickListener(onLeftRight);
            ivRight.setOnClickListener(onLeftRight);
        }

        /**
         * Hides both arrows, then shows only the one that leads to the other page: the right arrow
         * on page 0 of sections 1 and 2, the left arrow on page 1. Sections 0, 3 and 4 show no
         * arrow and ignore left. The section index is written into the model before the chart is
         * built.
         */
        private void changeData(int index, int left) {
            ivLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
            buttons.get(index).setSelected(true);

            SpecialTask mSpecialTask = (SpecialTask) homeTypes.get(getAdapterPosition());
            // The section is stored on the model, not the holder, so it belongs to this list item
            // and is read back by onLeftRight.
            mSpecialTask.setSection(index);

            List<VerHistogramItem> items = new ArrayList<>();

            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(1);

            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(0);

            String titleArea = "全省";
            if (Share.getAccountManager().isXiShuangBanNa()) {
                cellHeight = 12;
                titleArea = "全州";
            }

            VerHistogramData data = null;

            switch (index) {
                case 0:
                    if (mSpecialTask.getManagerCount() != null) {
                        for (SpecialTaskItem task : mSpecialTask.getManagerCount()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue((float) task.getTaskValue(), "个数", Color.parseColor("#4988FD")));

                            items.add(new VerHistogramItem(task.getName(), values));
                        }
                    }

                    tvTitle.setText("管理范围划定（个）");

                    data = new VerHistogramData("管理范围划定（个）", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setTitle(String.format("%s管理范围划定共计%s个", titleArea, format.format(data.getTotal())));
                    cvChart.setTitleColor(Color.parseColor("#4988FD"));

                    break;
                case 1:
                    // left 0 selects the pollutant-tonnage page, and any other value selects the
                    // page counting cleared rivers, lakes and channels.
                    if (left == 0) {
                        ivRight.setVisibility(View.VISIBLE);
                        if (mSpecialTask.getClearContaminants() != null) {
                            for (SpecialTaskItem task : mSpecialTask.getClearContaminants()) {
                                List<VerHistogramValue> values = new ArrayList<>();
                                // Tonnage values carry a text label from format with no decimals;
                                // with its default rounding, 12.6 shows as "13".
                                values.add(new VerHistogramValue(task.getTaskValue(), format.format(task.getTaskValue()), "吨", Color.parseColor("#32C5FF")));

                                items.add(new VerHistogramItem(task.getName(), values));
                            }
                        }

                        tvTitle.setText("清理污染物（吨）");

                        data = new VerHistogramData("清理污染物（吨）", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                        data.setRightValue(false);
                        data.setTitle(String.format("%s清理污染物共计%s吨", titleArea, format.format(data.getTotal())));
                        cvChart.setTitleColor(Color.parseColor("#32C5FF"));
                    } else {
                        ivLeft.setVisibility(View.VISIBLE);
                        if (mSpecialTask.getClearRiver() != null) {
                            for (SpecialTaskItem task : mSpecialTask.getClearRiver()) {
                                List<VerHistogramValue> values = new ArrayList<>();
                                values.add(new VerHistogramValue((float) task.getTaskValue(), "个", Color.parseColor("#32C5FF")));

                                items.add(new VerHistogramItem(task.getName(), values));
                            }
                        }

                        tvTitle.setText("清理河湖库渠（条）");

                        data = new VerHistogramData("清理河湖库渠（条）", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                        data.setRightValue(false);
                        data.setTitle(String.format("%s清理河湖库渠共计%s条", titleArea, format.format(data.getTotal())));
                        cvChart.setTitleColor(Color.parseColor("#32C5FF"));
                    }

                    break;
                case 2:
                    // left 0 shows closed-out issue counts from getClearFourCp, and any other
                    // value shows found-issue counts from getClearFourFp.
                    if (left == 0) {
                        ivRight.setVisibility(View.VISIBLE);
                        if (mSpecialTask.getClearFourCp() != null) {
                            for (SpecialTaskItem task : mSpecialTask.getClearFourCp()) {
                                List<VerHistogramValue> values = new ArrayList<>();
                                values.add(new VerHistogramValue((float) task.getTaskValue(), "个", Color.parseColor("#44D7B6")));

                                items.add(new VerHistogramItem(task.getName(), values));
                            }
                        }

                        tvTitle.setText("销号问题个数（个）");

                        data = new VerHistogramData("销号问题个数（个）", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                        data.setRightValue(false);
                        data.setTitle(String.format("%s销号问题共计%s个", titleArea, format.format(data.getTotal())));
                        cvChart.setTitleColor(Color.parseColor("#44D7B6"));
                    } else {
                        ivLeft.setVisibility(View.VISIBLE);
                        if (mSpecialTask.getClearFourFp() != null) {
                            for (SpecialTaskItem task : mSpecialTask.getClearFourFp()) {
                                List<VerHistogramValue> values = new ArrayList<>();
                                values.add(new VerHistogramValue((float) task.getTaskValue(), "个", Color.parseColor("#44D7B6")));

                                items.add(new VerHistogramItem(task.getName(), values));
                            }
                        }

                        tvTitle.setText("排查问题个数（个）");

                        data = new VerHistogramData("排查问题个数（个）", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                        data.setRightValue(false);
                        data.setTitle(String.format("%s排查问题共计%s个", titleArea, format.format(data.getTotal())));
                        cvChart.setTitleColor(Color.parseColor("#44D7B6"));
                    }
                    break;
                case 3:
                    if (mSpecialTask.getKzBmLhZfCount() != null) {
                        for (SpecialTaskItem task : mSpecialTask.getKzBmLhZfCount()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue((float) task.getTaskValue(), "次数", Color.parseColor("#6CC50D")));

                            items.add(new VerHistogramItem(task.getName(), values));
                        }
                    }

                    tvTitle.setText("开展部门联合执法次数（次）");

                    data = new VerHistogramData("开展部门联合执法次数（次）", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setTitle(String.format("%s开展部门联合执法共计%s次", titleArea, format.format(data.getTotal())));
                    cvChart.setTitleColor(Color.parseColor("#6CC50D"));
                    break;
                case 4:
                    if (mSpecialTask.getlAcHwFAj() != null) {
                        for (SpecialTaskItem task : mSpecialTask.getlAcHwFAj()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue((float) task.getTaskValue(), "案件", Color.parseColor("#F7B500")));

                            items.add(new VerHistogramItem(task.getName(), values));
                        }
                    }

                    tvTitle.setText("立案查处违法案件（件）");

                    data = new VerHistogramData("立案查处违法案件（件）", false, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setTitle(String.format("%s立案查处违法案件共计%s件", titleArea, format.format(data.getTotal())));
                    cvChart.setTitleColor(Color.parseColor("#F7B500"));
                    break;
            }

            cvChart.setData(data);
        }

        /**
         * Runs the same tab search as the reports holder, then always opens page 0 of the chosen
         * section.
         */
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = 0;
                for (int i = 0; i < buttons.size(); i++) {
                    if (view == buttons.get(i)) {
                        index = i;
                        continue;
                    } else {
                        buttons.get(i).setSelected(false);
                    }
                }

                changeData(index, 0);
            }
        };

        /**
         * Rebuilds the section stored on the model. The left arrow goes to page 0, and any other
         * view, which means the right arrow, goes to page 1. The tab highlight is left as it is
         * because the section does not change.
         */
        View.OnClickListener onLeftRight = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpecialTask mSpecialTask = (SpecialTask) homeTypes.get(getAdapterPosition());

                if (view == ivLeft) {
                    changeData(mSpecialTask.getSection(), 0);
                } else {
                    changeData(mSpecialTask.getSection(), 1);
                }
            }
        };
    }

    /**
     * Five tabs, each mapped to one NewNineLake series. Every bar carries its item's detail list
     * as a tag so that a tap on the chart can pass the list on.
     */
    class NineLakeViewHolder extends RecyclerView.ViewHolder {
        List<TextView> buttons = new ArrayList<>();
        TextView tvBannerYear;
        TextView tvTitle;
        VerHistogramChart cvChart;

        public NineLakeViewHolder(View view) {
            super(view);
            tvBannerYear = view.findViewById(R.id.tv_banner_year);
            buttons.add(view.findViewById(R.id.tv_other));
            buttons.add(view.findViewById(R.id.tv_135));
            buttons.add(view.findViewById(R.id.tv_loy));
            buttons.add(view.findViewById(R.id.tv_2035));
            buttons.add(view.findViewById(R.id.tv_pro));
            tvTitle = view.findViewById(R.id.tv_chart_title);

            cvChart = view.findViewById(R.id.cv_chart);
            cvChart.setTitleTextSize(12);
            cvChart.setTitleMargin(16);
            cvChart.setTitleColor(Color.parseColor("#BEBEBE"));
            cvChart.setCoordinateTextYSize(10);
            cvChart.setCoordinateTextYColor(Color.parseColor("#373737"));
            view.findViewById(R.id.tv_other).setOnClickListener(onClick);
            view.findViewById(R.id.tv_135).setOnClickListener(onClick);
            view.findViewById(R.id.tv_loy).setOnClickListener(onClick);
            view.findViewById(R.id.tv_2035).setOnClickListener(onClick);
            view.findViewById(R.id.tv_pro).setOnClickListener(onClick);

            // Taps on the chart go to onChartClickListener, which is set once per holder.
            cvChart.setListener(onChartClickListener);
        }

        private void changeData(int index) {
            buttons.get(index).setSelected(true);

            // The model is read at the holder's current position, so the chart always reflects the
            // item bound there.
            NewNineLake mNineLake = (NewNineLake) homeTypes.get(getAdapterPosition());

            List<VerHistogramItem> items = new ArrayList<>();

            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMaximumFractionDigits(1);

            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(0);

            String titleArea = "全省";
            if (Share.getAccountManager().isXiShuangBanNa()) {
                cellHeight = 12;
                titleArea = "全州";
            }
            VerHistogramData data = null;

            switch (index) {
                case 0:
                    if (mNineLake.getOther() != null) {
                        for (NewLake newLake : mNineLake.getOther()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue((float) newLake.getValue(), "完工率", Color.parseColor("#439C09")));

                            // setTag returns a VerHistogramItem, so the tagged item is added in
                            // one expression. The details list is what a later tap on this bar
                            // hands to the listener.
                            items.add(new VerHistogramItem(newLake.getName(), values).setTag(newLake.getDetails()));
                        }
                    }

                    tvTitle.setText("落实第三方合作项目建设完工情况(%)");

                    // All five series pass true as the second argument and call
                    // setExistDetail(true). Each heading formats getAverage() with the one-decimal
                    // percent formatter.
                    data = new VerHistogramData("落实第三方合作项目建设完工情况(%)", true, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setExistDetail(true);
                    data.setTitle(String.format("%s落实第三方合作项目建设平均完成%s", titleArea, percentFormat.format(data.getAverage())));
                    cvChart.setTitleColor(Color.parseColor("#439C09"));
                    break;
                case 1:
                    if (mNineLake.getLake135() != null) {
                        for (NewLake newLake : mNineLake.getLake135()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue((float) newLake.getValue(), "完工率", Color.parseColor("#7283E2")));

                            items.add(new VerHistogramItem(newLake.getName(), values).setTag(newLake.getDetails()));
                        }
                    }

                    tvTitle.setText("“十三五”规划项目实施完成进度图(%)");

                    data = new VerHistogramData("“十三五”规划项目实施完成进度图(%)", true, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setExistDetail(true);
                    data.setTitle(String.format("%s“十三五”规划项目实施平均完成%s", titleArea, percentFormat.format(data.getAverage())));
                    cvChart.setTitleColor(Color.parseColor("#7283E2"));
                    break;
                case 2:
                    if (mNineLake.getPolicy() != null) {
                        for (NewLake newLake : mNineLake.getPolicy()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue((float) newLake.getValue(), "完工率", Color.parseColor("#40C8CC")));

                            items.add(new VerHistogramItem(newLake.getName(), values).setTag(newLake.getDetails()));
                        }
                    }

                    tvTitle.setText("省级“一湖一策”项目实施完成进度图(%)");

                    data = new VerHistogramData("省级“一湖一策”项目实施完成进度图(%)", true, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setExistDetail(true);
                    // Cases 2 to 4 always use the 全省 prefix in the heading instead of titleArea.
                    data.setTitle(String.format("全省“一湖一策”项目实施平均完成%s", percentFormat.format(data.getAverage())));
                    cvChart.setTitleColor(Color.parseColor("#40C8CC"));
                    break;
                case 3:
                    if (mNineLake.getPro1835() != null) {
                        for (NewLake newLake : mNineLake.getPro1835()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue((float) newLake.getValue(), "完工率", Color.parseColor("#37BDF3")));

                            items.add(new VerHistogramItem(newLake.getName(), values).setTag(newLake.getDetails()));
                        }
                    }

                    tvTitle.setText("治理规划（2018-2035年）项目实施完成进度图(%)");

                    // Here the data title adds the 全省 prefix that the tvTitle text lacks.
                    data = new VerHistogramData("全省治理规划（2018-2035年）项目实施完成进度图(%)", true, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setExistDetail(true);
                    data.setTitle(String.format("全省治理规划（2018-2035年）项目实施平均完成%s", percentFormat.format(data.getAverage())));
                    cvChart.setTitleColor(Color.parseColor("#37BDF3"));
                    break;
                case 4:
                    if (mNineLake.getProblem() != null) {
                        for (NewLake newLake : mNineLake.getProblem()) {
                            List<VerHistogramValue> values = new ArrayList<>();
                            values.add(new VerHistogramValue((float) newLake.getValue(), "完成率", Color.parseColor("#559BEC")));

                            items.add(new VerHistogramItem(newLake.getName(), values).setTag(newLake.getDetails()));
                        }
                    }

                    tvTitle.setText("省级各类督查巡查问题整改完成进度图(%)");

                    data = new VerHistogramData("省级各类督查巡查问题整改完成进度图(%)", true, 0, 2, DisplayHelper.dp2px(context, cellHeight), items);
                    data.setRightValue(false);
                    data.setExistDetail(true);
                    data.setTitle(String.format("全省各类督查巡查问题整改平均完成%s", percentFormat.format(data.getAverage())));
                    cvChart.setTitleColor(Color.parseColor("#559BEC"));
                    break;
            }

            cvChart.setData(data);
        }

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = 0;
                for (int i = 0; i < buttons.size(); i++) {
                    if (view == buttons.get(i)) {
                        index = i;
                        continue;
                    } else {
                        buttons.get(i).setSelected(false);
                    }
                }

                changeData(index);
            }
        };

        /**
         * Forwards a tapped bar. The chart's name argument is passed first, then the item's title,
         * then its tag cast back to List<NewLakeDetail>. The colour is that of the item's first
         * value, or #49BDC5 when the item has no values.
         */
        VerHistogramChart.OnChartClickListener onChartClickListener = new VerHistogramChart.OnChartClickListener() {
            @Override
            public void onChartClick(int index, String name, VerHistogramItem histogramItem) {
                NewNineLake mNineLake = (NewNineLake) homeTypes.get(getAdapterPosition());
                int color = Color.parseColor("#49BDC5");
                if (histogramItem.getValues().size() > 0) {
                    color = histogramItem.getValues().get(0).getColor();
                }
                if (itemListener != null) {
                    itemListener.onNineLakeToDetail(name, histogramItem.getTitle(), (List<NewLakeDetail>) histogramItem.getTag(), color);
                }
            }
        };
    }

    /**
     * Callbacks for taps the host screen handles. The holders in this adapter call onNewsContent,
     * onTodo, onToPatrol and onNineLakeToDetail, and each call is skipped while no listener is
     * set.
     */
    public interface OnItemClickListener {
        /**
         * banner 点击
         *
         * @param news
         */
        void onNewsBanner(News news);

        /**
         * 新闻点击
         *
         * @param content
         */
        void onNewsContent(NewsContent content);

        /**
         * 待办点击
         */
        void onTodo(Todo todo);

        /**
         * 事件统计
         */
        void onEvent(EventStatistics eventStatistics);

        /**
         * 巡查点击
         */
        void onPatrol(PatrolStatistics patrolStatistics);

        /**
         * Takes the NineLake type, which differs from the NewNineLake model read by the nine-lake
         * card.
         */
        void onNineLake(NineLake mNineLake);

        /**
         * 前往巡查
         */
        void onToPatrol();

        /**
         * Receives the chart's name, the bar's title, the bar's detail list and its colour as a
         * packed int, in that order.
         */
        void onNineLakeToDetail(String title, String name, List<NewLakeDetail> newLakeDetails, int color);

        /**
         * The colour arrives as a packed int, like the colours built with Color.parseColor in this
         * adapter.
         */
        void onWorkProgress(ReportItem reportItem, int color);
    }

    /**
     * Replaces any listener set earlier; passing null turns every forwarded tap into a no-op.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }
}
