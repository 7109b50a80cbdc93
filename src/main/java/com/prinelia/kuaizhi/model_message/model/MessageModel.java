/*
 * Builds paged requests for two message lists, one per endpoint. Each sends the same size and page
 * parameters through UnifyHttpClient and returns its DataResult unchanged. The page value goes out
 * exactly as given, so the caller decides the numbering base.
 */
package com.prinelia.kuaizhi.model_message.model;

import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.UnifyHttpClient;

public class MessageModel {

    String DirectMessageUrl = "http://m.jobs.example/app/nt/notices";
    String NoticeMessageUrl = "http://m.jobs.example/app/nt/publiclist";

    public DataResult getDirectMessageList(String count, String page) {
        HttpParams params = new HttpParams();
        // count is sent under the name "size", and both values travel as strings.
        params.put("size", count);
        params.put("page", page);
        return UnifyHttpClient.execute(DirectMessageUrl, params, null);
    }

    public DataResult getNoticeMessageList(String count, String page) {
        HttpParams params = new HttpParams();
        params.put("size", count);
        params.put("page", page);
        return UnifyHttpClient.execute(NoticeMessageUrl, params, null);
    }
}
