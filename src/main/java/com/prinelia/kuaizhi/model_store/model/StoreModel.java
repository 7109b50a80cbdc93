/*
 * Wraps the store-related HTTP endpoints, one method each, and passes every request to
 * UnifyHttpClient.execute. Methods that address one store or comment take the id out of the
 * caller's parameter map and append it to a base URL as a path segment. The remaining entries are
 * sent as request parameters. The four list lookups return execute's DataResult directly with no
 * callback. The other four methods pass a callback and forward the response to the caller's
 * OnHttpCallback.
 */
package com.prinelia.kuaizhi.model_store.model;

import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.UnifyHttpClient;
import com.prinelia.library.http.utils.OnHttpCallback;

import java.util.HashMap;

public class StoreModel {

    /**
     * Base URLs used as they are, with no id appended.
     */
    String getStoreUrl = "http://m.storeapp.example/app/st/stores";
    String getAttentionStoresUrl = "http://m.storeapp.example/app/in/store/attentions";
    /**
     * This and the other base URLs below end with a slash and act as prefixes: the calling method
     * appends an id taken from the parameters, for example storeCommentUrl plus "42" when storeId
     * is "42".
     */
    String storesFromCompanyUrl = "http://m.storeapp.example/app/st/storeJob/cm/";
    String storeCommentUrl = "http://m.storeapp.example/app/cm/comments/store/";

    String detailStoreUrl = "http://m.storeapp.example/app/st/";
    String attentionStoreUrl = "http://m.storeapp.example/app/in/store/";
    String evaluationStoreUrl = "http://m.storeapp.example/app/cm/comment/store/";

    String deleteCommentUrl = "http://m.storeapp.example/app/cm/comment/";




    /**
     * No callback is passed, so the caller receives the DataResult as the return value.
     */
    public DataResult getStoreList(HashMap<String, String> httpParams){
        return UnifyHttpClient.execute(getStoreUrl, httpParams, null);
    }

    public DataResult getAttentionStoreList(HashMap<String, String> httpParams){
        return UnifyHttpClient.execute(getAttentionStoresUrl, httpParams, null);
    }

    /**
     * companyId is moved from the map into the URL path, so it is not also sent as a parameter.
     * The caller's map is modified. If the key is missing, the base URL is requested with nothing
     * appended.
     */
    public DataResult getStoreListFromCompany(HashMap<String, String> httpParams){
        String companyId = "";
        if (httpParams.containsKey("companyId")){
            companyId = httpParams.get("companyId");
            httpParams.remove("companyId");
        }

        return UnifyHttpClient.execute(storesFromCompanyUrl + companyId, httpParams, null);
    }

    /**
     * Same pattern as the company lookup, keyed on storeId. Callers that reuse their map
     * afterwards will find storeId gone.
     */
    public DataResult getStoreCommentList(HashMap<String, String> httpParams){

        String storeId = "";
        if (httpParams.containsKey("storeId")){
            storeId = httpParams.get("storeId");
            httpParams.remove("storeId");
        }

        return UnifyHttpClient.execute(storeCommentUrl + storeId, httpParams, null);
    }


    /**
     * Unlike the other id methods, remove runs even when storeId is absent, which leaves a HashMap
     * unchanged. The response is handed to onSuccess without being examined.
     */
    public void getDetailStore(HashMap<String, String> httpParams, final OnHttpCallback<DataResult> callback){

        String storeId = "";
        if (httpParams.containsKey("storeId")){
            storeId = httpParams.get("storeId");
        }

        httpParams .remove("storeId");
        UnifyHttpClient.execute(detailStoreUrl + storeId, httpParams, new UnifyHttpClient.UnifyHttpCallback(){
            @Override
            public void onResponse(DataResult http) {
                callback.onSuccess(http);
            }
        });
    }

    /**
     * storeId goes into the path. Any other keys, such as the type flag set by the presenters, are
     * sent as parameters.
     */
    public void attentionStore(HashMap<String, String> httpParams, final OnHttpCallback<DataResult> callback){

        String storeId = "";
        if (httpParams.containsKey("storeId")){
            storeId = httpParams.get("storeId");
            httpParams.remove("storeId");
        }

        UnifyHttpClient.execute(attentionStoreUrl + storeId, httpParams, new UnifyHttpClient.UnifyHttpCallback(){
            @Override
            public void onResponse(DataResult http) {
                callback.onSuccess(http);
            }
        });
    }

    /**
     * storeId goes into the path, and the review fields in the map are sent as parameters.
     */
    public void setEvaluationStore(HashMap<String, String> httpParams, final OnHttpCallback<DataResult> callback){

        String storeId = "";
        if (httpParams.containsKey("storeId")){
            storeId = httpParams.get("storeId");
            httpParams.remove("storeId");
        }

        UnifyHttpClient.execute(evaluationStoreUrl + storeId, httpParams, new UnifyHttpClient.UnifyHttpCallback(){
            @Override
            public void onResponse(DataResult http) {
                callback.onSuccess(http);
            }
        });
    }

    /**
     * The comment id, not a store id, is appended here. If commentId is absent, the base comment
     * URL is requested as is.
     */
    public void deleteComment(HashMap<String, String> httpParams, final OnHttpCallback<DataResult> callback){

        String commentId = "";
        if (httpParams.containsKey("commentId")){
            commentId = httpParams.get("commentId");
            httpParams.remove("commentId");
        }

        UnifyHttpClient.execute(deleteCommentUrl + commentId, httpParams, new UnifyHttpClient.UnifyHttpCallback(){
            @Override
            public void onResponse(DataResult http) {
                callback.onSuccess(http);
            }
        });
    }
}
