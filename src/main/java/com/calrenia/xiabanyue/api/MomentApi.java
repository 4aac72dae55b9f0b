/*
 * Singleton client for the moment endpoints. Most public methods build a JSON body, wrap it with
 * RequestParams, and pass it to postRequestNew with a listener that parses the reply and reports
 * to the caller's Handler. Paged calls add the page number and a page size of 10, or 7 for
 * comments. For the hot, focus and distance lists, page 1 first replays the current user's cached
 * JSON with code 10014, then sends the request, and the listener refreshes that cache. sendMoment
 * instead flattens its fields into a form map, re-encodes images, and uploads through postFiles.
 * Exceptions while building are passed to sendError.
 */
package com.calrenia.xiabanyue.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.db.TrendsCacheDao;
import com.calrenia.xiabanyue.model.TrendsCacheModel;
import com.calrenia.xiabanyue.model.TrendsModel;
import com.calrenia.xiabanyue.ui.WeakHandler;
import com.calrenia.xiabanyue.util.ImageUtils;
import com.calrenia.xiabanyue.util.StorageUtils;
import com.calrenia.xiabanyue.volley.RequestManager;
import com.calrenia.xiabanyue.volley.RequestParams;
import com.calrenia.xiabanyue.volley.RequestUrl;
import com.calrenia.xiabanyue.volley.response.ParentType;
import com.calrenia.xiabanyue.volley.response.ResponseList;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentApi extends BaseApi {
    /**
     * Created eagerly when the class loads; the private constructor means getInstance always
     * returns this one object.
     */
    private static MomentApi instance = new MomentApi();

    private MomentApi() {
    }

    public static MomentApi getInstance() {
        return instance;
    }

    /**
     * Requests one page of moments for a topic, 10 per page. TopicListListener sends the list with
     * code 10001 on success.
     */
    public void getTopicMoments(int topicId, int pages,
                                Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("topicId", topicId);
            postRequestNew(
                    RequestParams.buildParamsWithPages("/moment/getMomentByTopicIdList",
                            json, pages, 10),
                    callback, new TopicListListener(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * Requests one page, 10 per page, of users who liked the moment; LikeListListener parses them
     * as TrendsPraiseModel.
     */
    public void getLikedMoments(int momentId, int pages,
                                Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("momentId", momentId);
            postRequestNew(
                    RequestParams.buildParamsWithPages("/moment/likeMomentList",
                            json, pages, 10),
                    callback, new LikeListListener(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * Comments use a page size of 7 instead of the 10 used by the other paged calls.
     */
    public void getMomentComments(int momentId, int pages,
                                  Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("momentId", momentId);
            postRequestNew(
                    RequestParams.buildParamsWithPages("/moment/momentCommentList",
                            json, pages, 7),
                    callback, new TrendsCommentListCallback(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * Single-moment fetch: no paging, so buildParams is used instead of buildParamsWithPages.
     */
    public void getMomentDetail(int momentId, Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("momentId", momentId);
            postRequestNew(
                    RequestParams.buildParams("/moment/momentDetailt", json),
                    callback, new TrendsObjectCallback(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * The like result comes back through LikeMomentListener, which reports code 10010 on success
     * and has an extra 40003 branch mapped to code 1006.
     */
    public void likeMoment(int momentId, Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("momentId", momentId);
            postRequestNew(
                    RequestParams.buildParams("/moment/likeMoment", json),
                    callback, new LikeMomentListener(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * The unlike result comes back through UnlikeMomentListener, which reports code 10011 on
     * success.
     */
    public void unlikeMoment(int momentId, Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("momentId", momentId);
            postRequestNew(
                    RequestParams.buildParams("/moment/unLikeMoment", json),
                    callback, new UnlikeMomentListener(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * reportType is sent as given, with no range check here.
     */
    public void reportMoment(int momentId, int reportType, Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("momentId", momentId);
            json.put("reportType", reportType);
            postRequestNew(
                    RequestParams.buildParams("/moment/momentReport", json),
                    callback, new ObjectCallback(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    public void deleteMoment(int momentId, Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("momentId", momentId);
            postRequestNew(
                    RequestParams.buildParams("/moment/deleteMoment", json),
                    callback, new DataObjectCallback(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * On page 1 the caller may receive two messages: the cached category 0 list with code 10014,
     * then the network result through HotListListener. Later pages skip the cache.
     */
    public void getHotMoments(int pages,
                              Handler callback) {
        try {
            // The same DAO is passed to the listener, which writes the fresh page 1 reply back
            // under the same user code and category.
            TrendsCacheDao __cm = TrendsCacheDao.getInstance();
            if (pages == 1) {
                TrendsCacheModel __tcm = __cm.findByUserCodeAndCategory(WorkApp.getUserCode(), 0);
                if (__tcm != null) {
                    LogUtils.d("Read data from cache->" + __tcm.getData());
                    ParentType parentType = new ParentType(ResponseList.class, TrendsModel.class);
                    // If the cached JSON fails to parse, the cached copy is skipped and the
                    // network request below is still sent.
                    try {
                        ResponseList resObject = new Gson().fromJson(
                                __tcm.getData(), parentType.getType());
                        // The cached list is reported with code 10014, not the 10001 the listener
                        // uses for network data.
                        sendMessage(callback, 10014, resObject);
                    } catch (Exception ex) {
                        LogUtils.d("Cached data could not be parsed: " + ex.getMessage());
                    }
                } else {
                    LogUtils.d("Data is not existed in the cache.");
                }
            }
            // Sent whether or not a cached list was found, so a cache hit is followed by a network
            // attempt.
            postRequestNew(
                    RequestParams.buildParamsWithPages("/moment/getHotMomentList",
                            new JSONObject(), pages, 10),
                    callback, new HotListListener(this, callback, pages, __cm));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * Same cache-then-network flow as getHotMoments, using cache category 2, which
     * FocusListListener also writes.
     */
    public void getFocusMoments(int pages,
                                Handler callback) {
        try {
            TrendsCacheDao __cm = TrendsCacheDao.getInstance();
            if (pages == 1) {
                TrendsCacheModel __tcm = __cm.findByUserCodeAndCategory(WorkApp.getUserCode(), 2);
                if (__tcm != null) {
                    LogUtils.d("Read data from cache->" + __tcm.getData());
                    ParentType parentType = new ParentType(ResponseList.class, TrendsModel.class);
                    try {
                        ResponseList resObject = new Gson().fromJson(
                                __tcm.getData(), parentType.getType());
                        sendMessage(callback, 10014, resObject);
                    } catch (Exception ex) {
                        LogUtils.d("Cached data could not be parsed: " + ex.getMessage());
                    }
                } else {
                    LogUtils.d("Data is not existed in the cache.");
                }
            }
            postRequestNew(
                    RequestParams.buildParamsWithPages("/moment/focusMomentList",
                            new JSONObject(), pages, 10),
                    callback, new FocusListListener(this, callback, pages, __cm));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * Same cache-then-network flow as getHotMoments, using cache category 1, which
     * DistanceListListener also writes.
     */
    public void getDistanceMoments(int pages,
                                   Handler callback) {
        try {
            TrendsCacheDao __cm = TrendsCacheDao.getInstance();
            if (pages == 1) {
                TrendsCacheModel __tcm = __cm.findByUserCodeAndCategory(WorkApp.getUserCode(), 1);
                if (__tcm != null) {
                    LogUtils.d("Read data from cache->" + __tcm.getData());
                    ParentType parentType = new ParentType(ResponseList.class, TrendsModel.class);
                    try {
                        ResponseList resObject = new Gson().fromJson(
                                __tcm.getData(), parentType.getType());
                        sendMessage(callback, 10014, resObject);
                    } catch (Exception ex) {
                        LogUtils.d("Cached data could not be parsed: " + ex.getMessage());
                    }
                } else {
                    LogUtils.d("Data is not existed in the cache.");
                }
            }
            postRequestNew(
                    RequestParams.buildParamsWithPages("/moment/getDistanceMomentList",
                            new JSONObject(), pages, 10),
                    callback, new DistanceListListener(this, callback, pages, __cm));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * Lists one user's moments by user code, 10 per page. Nothing is cached for this call.
     */
    public void getPersonMoments(String userCode, int pages,
                                 Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("userCode", userCode);
            postRequestNew(
                    RequestParams.buildParamsWithPages("/moment/personMomentList",
                            json, pages, 10),
                    callback, new PersonMomentsListener(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * DeletedCheckListener reports code 10012 on success. Its only other outcome is code 1002.
     */
    public void isCommentDeleted(int commentId, Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("commentId", commentId);
            postRequestNew(
                    RequestParams.buildParams("/moment/isDeleted",
                            json), callback, new DeletedCheckListener(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    public void deleteComment(int commentId, Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("commentId", commentId);
            // The path comes from a RequestUrl constant, not a literal like the other calls.
            postRequestNew(
                    RequestParams.buildParams(RequestUrl.URL_TRENDS_COMMENT_DEL,
                            json), callback, new CommentDeleteListener(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * commentId and replyUserCode are optional: null or empty values are left out of the body.
     * commentId arrives as text and is sent as a number, so a non-numeric value throws
     * NumberFormatException, which the catch sends to sendError before any request is made.
     */
    public void publishComment(int momentId, String content, String commentId,
                               String replyUserCode, Handler callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("momentId", momentId);
            json.put("content", content);
            if (!TextUtils.isEmpty(commentId)) {
                json.put("commentId", Integer.valueOf(commentId));
            }
            if (!TextUtils.isEmpty(replyUserCode)) {
                json.put("replyUserCode", replyUserCode);
            }
            postRequestNew(
                    RequestParams.buildParams("/moment/momentComment",
                            json), callback, new CommentListener(this, callback));
        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    /**
     * The request envelope is flattened into form fields and posted with the files as multipart to
     * the base URL. Top-level keys stay plain, and nested ones use ex. and data. prefixes.
     */
    public void sendMoment(File[] files, int sendType, String content,
                           String topicContent, double lon, double lat,Handler callback) {
        try {

            String requestUrl = RequestUrl.URL_BASE;
            Map<String, String> map = new HashMap<String, String>();
            // The request id is the current time in milliseconds.
            map.put("id", String.valueOf(System.currentTimeMillis()));
            map.put("url", "/moment/sendMoment");
            map.put("userCode", WorkApp.getUserCode());
            map.put("token", WorkApp.getUserToken());
            map.put("ex.lon", String.valueOf(lon));
            map.put("ex.lat", String.valueOf(lat));
            map.put("ex.verisonType", "1");
            map.put("ex.verisonCode", "8");
            map.put("data.userCode", WorkApp.getUserCode());
            map.put("data.sendType", String.valueOf(sendType));
            map.put("data.content", content);
            if (!TextUtils.isEmpty(topicContent)) {
                map.put("data.topicContent", topicContent);
            }

            // newFiles stays null when files is null. getFileUploads then returns an empty map, so
            // only the form fields are sent.
            File[] newFiles = null;
            if (files != null) {
                newFiles = new File[files.length];
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // Images are re-encoded as JPEG into the temporary folder before upload
                    if (sendType == 1) {
                        Bitmap bitmap = ImageUtils.decodeSampledBitmap(file
                                .getAbsolutePath());
                        LogUtils.d("file path:" + file.getAbsolutePath());
                        String cache = StorageUtils.getImageTempDir(WorkApp.getInstance()) + i + ".jpg";
                        LogUtils.d("path:" + cache);
                        File __temp = new File(cache);
                        OutputStream os = new BufferedOutputStream(
                                new FileOutputStream(__temp));
                        // JPEG at quality 80. The stream is closed before the file is used, so
                        // buffered bytes reach disk first.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                        os.close();
                        newFiles[i] = __temp;
                    } else {
                        newFiles[i] = file;
                    }
                }
            }

            // SendMomentListener deletes the temp image folder when the reply arrives.
            postFiles(requestUrl, newFiles, map,
                    callback, new SendMomentListener(this, callback));

        } catch (Exception e) {
            sendError(callback, e.getMessage());
        }
    }

    // Posts the files and form fields as a multipart request to url.
    protected void postFiles(String url, File[] files,
                             final Map<String, String> stringParams, Handler callback, BaseApi.ResponseCallback listener) {
        try {
            LogUtils.d("url=>" + url);
            // Method 1 is Volley's POST. The success listener is null because FileUploadRequest
            // hands the reply straight to listener.
            FileUploadRequest __createRequest = new FileUploadRequest(this,
                    1, url, null, new ErrorListener(this, callback), files, stringParams,
                    listener);
            // A WeakHandler's tag is passed to RequestManager with the request; a plain Handler or
            // a null callback passes a null tag.
            if (callback != null) {
                if (callback instanceof WeakHandler) {
                    RequestManager.addFileRequest(__createRequest, ((WeakHandler) callback).getTag());
                } else {
                    RequestManager.addFileRequest(__createRequest, null);
                }
            } else {
                RequestManager.addFileRequest(__createRequest, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendError(callback, e.getMessage());
        }
    }
}
