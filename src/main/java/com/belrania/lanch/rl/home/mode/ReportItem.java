package com.belrania.lanch.rl.home.mode;

/**
 * A row of the work-progress report.
 */
public class ReportItem {
}
