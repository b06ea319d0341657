package com.belrania.rl.info;

/**
 * The view ids the month-report files look up, under the names of their R.id entries.
 */
public final class ViewIds {
    public static final int btn_go_doc = R.id.btn_go_doc;
    public static final int chart_title = R.id.chart_title;
    public static final int content_root = R.id.content_root;
    public static final int content_view_parent = R.id.content_view_parent;
    public static final int detail_list_view = R.id.detail_list_view;
    public static final int empty_view_container = R.id.empty_view_container;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_dl = R.id.iv_dl;
    public static final int legend_cur = R.id.legend_cur;
    public static final int legend_dot = R.id.legend_dot;
    public static final int legend_last = R.id.legend_last;
    public static final int legend_line = R.id.legend_line;
    public static final int legend_text = R.id.legend_text;
    public static final int levelRatioRoot = R.id.levelRatioRoot;
    public static final int level_rate_list = R.id.level_rate_list;
    public static final int lineChart = R.id.lineChart;
    public static final int line_chart = R.id.line_chart;
    public static final int menu_river = R.id.menu_river;
    public static final int menu_view = R.id.menu_view;
    public static final int menu_year = R.id.menu_year;
    public static final int red_dot = R.id.red_dot;
    public static final int ringRatioView = R.id.ringRatioView;
    public static final int stationRateView = R.id.stationRateView;
    public static final int station_list_view = R.id.station_list_view;
    public static final int tv_current_rate = R.id.tv_current_rate;
    public static final int tv_current_time = R.id.tv_current_time;
    public static final int tv_river = R.id.tv_river;
    public static final int tv_station_num = R.id.tv_station_num;
    public static final int tv_station_num_not = R.id.tv_station_num_not;
    public static final int tv_station_num_ok = R.id.tv_station_num_ok;
    public static final int tv_title = R.id.tv_title;
    public static final int wq_bad = R.id.wq_bad;
    public static final int wq_level = R.id.wq_level;
}
