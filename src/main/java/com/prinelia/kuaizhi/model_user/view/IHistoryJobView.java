/*
 * Supplies two int values, a status and an evaluation flag, for callers to read.
 */
package com.prinelia.kuaizhi.model_user.view;

public interface IHistoryJobView {
    int getStatus();
    int getIsEvaluate();
}
