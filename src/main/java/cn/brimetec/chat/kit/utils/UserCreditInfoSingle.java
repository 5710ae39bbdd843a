/*
 * Fetches users' credit info from the server, stores it in a local database tagged with the
 * signed-in account, and keeps a static in-memory list that is reloaded from that database after
 * each save. requestCreditScore puts ids in pendingUserIds, and scheduleBatchQuery either sends
 * them at once or, within 2 seconds of the last batch, schedules one delayed flush on a
 * single-thread daemon scheduler. executeBatchQuery moves ids from pending to querying before the
 * request. updateList, getUserCreditList, queryLocalUser and saveCreditInfo fetch or save directly
 * and skip the batching, while shutdown and restart govern the scheduler's lifetime.
 */
package cn.brimetec.chat.kit.utils;

import android.util.Log;

import cn.brimetec.chat.kit.BaseApp;
import cn.brimetec.chat.kit.greendao.bean.UserCreditInfo;
import cn.brimetec.chat.kit.net.SimpleCallback;
import cn.brimetec.chat.kit.storage.UserCreditInfoDb;
import cn.brimetec.chat.kit.storage.UserCreditInfoDbImp;
import cn.wildfirechat.remote.ChatManager;

import com.cjt2325.cameralibrary.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UserCreditInfoSingle {

    private static final String TAG = "UserCreditInfoSingle";
    /**
     * Minimum gap in milliseconds between two batches, and also the delay of the deferred flush.
     */
    private static final long MIN_QUERY_INTERVAL = 2000;

    /**
     * Created on the first getInstance call; the constructor is public, so other instances can
     * exist, but all of them share the static allUserCredit list.
     */
    private static UserCreditInfoSingle single;
    private final Set<String> pendingUserIds = ConcurrentHashMap.newKeySet();
    /**
     * Ids stay here after a successful response; only a failed batch, clearCache, release or
     * shutdown removes them, so requestCreditScore skips an id once it has been sent.
     */
    private final Set<String> queryingUserIds = ConcurrentHashMap.newKeySet();
    private final UserCreditInfoDb<UserCreditInfo> userCreditInfoDb = new UserCreditInfoDbImp();

    private ScheduledExecutorService scheduler;
    /**
     * True while a deferred flush is scheduled, which keeps at most one flush waiting.
     */
    private boolean isSchedulerRunning = false;
    /**
     * Time of the last batch; starting at 0 lets the first request go out at once.
     */
    private long lastQueryTime = 0;

    // 管理器关闭标志
    private volatile boolean isShutdown = false;
    /**
     * Static, so every instance shares it. Query responses are stored, then selectAllLoad
     * rebuilds it from the database.
     */
    private static List<UserCreditInfo> allUserCredit = new ArrayList<>();

    public static UserCreditInfoSingle getInstance() {
        if (single == null) {
            single = new UserCreditInfoSingle();
        }
        return single;
    }

    public UserCreditInfoSingle() {
        initScheduler();
    }

    /**
     * Does nothing after shutdown, and otherwise builds a scheduler only when none exists or the
     * old one was shut down.
     */
    private synchronized void initScheduler() {
        if (isShutdown) {
            Log.w(TAG, "管理器已关闭，无法初始化线程池");
            return;
        }

        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = createScheduler();
            Log.d(TAG, "线程池初始化完成");
        }

    }

    /**
     * Daemon threads do not keep the process alive, and minimum priority keeps the flush off the
     * busy threads; the thread counter restarts at 1 for each new scheduler.
     */
    private ScheduledExecutorService createScheduler() {
        return Executors.newSingleThreadScheduledExecutor(
                new ThreadFactory() {
                    private final AtomicInteger threadCount = new AtomicInteger(0);
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "CreditScore-Thread-" + threadCount.incrementAndGet());
                        thread.setDaemon(true);
                        thread.setPriority(Thread.MIN_PRIORITY);
                        return thread;
                    }
                }
        );
    }

    /**
     * Throws IllegalStateException when the scheduler is gone and the manager is shut down;
     * otherwise it recreates the scheduler.
     */
    private synchronized void ensureScheduler() {
        if (scheduler == null || scheduler.isShutdown()) {
            if (isShutdown) {
                throw new IllegalStateException("管理器已关闭，无法创建新任务");
            }
            initScheduler();
        }
    }

    /**
     * An id already sent is skipped, and a duplicate pending id gives added false and schedules
     * nothing. After shutdown, restart recreates the scheduler while keeping the id just added,
     * because restart does not clear the sets when already shut down.
     */
    public void requestCreditScore(String userId) {
        if (queryingUserIds.contains(userId)) {
            Log.d(TAG, "用户 " + userId + " 正在查询中，跳过");
            return;
        }

        boolean added = pendingUserIds.add(userId);
        if(isShutdown){
            restart();
        }
        if (added) {
            Log.d(TAG, "添加用户到待查询列表: " + userId);
            scheduleBatchQuery();
        }
    }

    private void scheduleBatchQuery() {
        long currentTime = System.currentTimeMillis();

        // Example: last batch at 10000 ms, a request at 11500 gives 1500 < 2000, so the ids wait
        // for a flush scheduled at 13500; a request at 12500 is sent at once.
        if (currentTime - lastQueryTime < MIN_QUERY_INTERVAL) {
            // Ids arriving while a flush is waiting just join it.
            if (!isSchedulerRunning && !pendingUserIds.isEmpty()) {
                startScheduler();
            }
            return;
        }

        executeBatchQuery();
    }

    private void executeBatchQuery() {
        if (pendingUserIds.isEmpty()) {
            return;
        }

        // Copying and then removing only the copied ids, rather than clearing, leaves any id added
        // in between pending for the next batch.
        ArrayList<String> userIds = new ArrayList<>(pendingUserIds);
        pendingUserIds.removeAll(userIds);
        queryingUserIds.addAll(userIds);
        lastQueryTime = System.currentTimeMillis();

        queryBatchCreditScores(userIds);
        // Resetting the flag lets a request inside the next interval schedule a new flush.
        stopScheduler();
    }

    private void startScheduler() {
        if (isSchedulerRunning) return;

        // If the scheduler rejects the task, the flag stays false, so a later request tries again.
        try {
            scheduler.schedule(() -> {
                isSchedulerRunning = false;
                executeBatchQuery();
            }, MIN_QUERY_INTERVAL, TimeUnit.MILLISECONDS);

            isSchedulerRunning = true;
            Log.d(TAG, "定时任务已启动");
        } catch (Exception e) {
        }
    }

    private void stopScheduler() {
        isSchedulerRunning = false;
    }

    /**
     * After this, ids that were in flight can be requested again.
     */
    public void clearCache() {
        pendingUserIds.clear();
        queryingUserIds.clear();
    }

    /**
     * A flush already scheduled still runs, but finds the pending set empty and returns.
     */
    public void release() {
        stopScheduler();
        clearCache();
    }

    private void queryBatchCreditScores(List<String> userIds) {
        HttpService.Instance().getUserCreditInfo(userIds, new SimpleCallback<List<UserCreditInfo>>() {
            @Override
            public void onUiSuccess(List<UserCreditInfo> userCreditInfos) {
                if(null!=userCreditInfos && !userCreditInfos.isEmpty()){
                    for (UserCreditInfo userCreditInfo : userCreditInfos) {
                        // Each row is stamped with the signed-in account id and the fetch time.
                        // The static list is then reloaded from the database.
                        userCreditInfo.setUid(ChatManager.Instance().getUserId());
                        userCreditInfo.setLastUpdateTime(System.currentTimeMillis());
                        // Rows are written one at a time and the returned value is only logged.
                        long res = userCreditInfoDb.insertOrReplace(userCreditInfo);
                        LogUtil.e("-----"+res);
                    }
                    // The static list is rebuilt only when the response has rows.
                    selectAllLoad();
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                // A failed batch is queried again on the next request for its ids.
                queryingUserIds.removeAll(userIds);
            }
        });
    }

    /**
     * 关闭管理器，停止所有任务
     * 可以安全地多次调用
     */
    public synchronized void shutdown() {
        if (isShutdown) {
            return;
        }

        Log.d(TAG, "开始关闭管理器");
        isShutdown = true;

        // 清除缓存
        pendingUserIds.clear();
        queryingUserIds.clear();

        // 关闭线程池
        if (scheduler != null && !scheduler.isShutdown()) {
            try {
                scheduler.shutdown();
                // By default a scheduled executor still runs queued delayed tasks after
                // shutdown(), so a waiting flush may fire here and find nothing pending. The
                // caller blocks for up to 5 seconds before shutdownNow drops whatever is left.
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
                Log.d(TAG, "线程池关闭完成");
            } catch (InterruptedException ie) {
                scheduler.shutdownNow();
                // Restores the interrupt status that awaitTermination cleared.
                Thread.currentThread().interrupt();
                Log.e(TAG, "线程池关闭被中断", ie);
            }
        }

        Log.d(TAG, "管理器关闭完成");
    }

    /**
     * 重新启动管理器（如果需要继续使用）
     */
    public synchronized void restart() {
        // A running manager is shut down first, which clears both sets and waits for the
        // scheduler.
        if (!isShutdown) {
            shutdown();
        }

        isShutdown = false;
        initScheduler();
        Log.d(TAG, "管理器重启完成");
    }

    /**
     * Returns the live static list, not a copy; selectAllLoad clears and refills it in place.
     */
    public List<UserCreditInfo> getAllUserCredit() {
        return allUserCredit;
    }

    public void selectAllLoad(){
        // Cleared first, so a null or empty query leaves the list empty; only rows stored for the
        // signed-in account are loaded.
        allUserCredit.clear();
        UserCreditInfoDb<UserCreditInfo> userCreditInfoDb = new UserCreditInfoDbImp();
        List<UserCreditInfo> usersAll = userCreditInfoDb.queryAll(ChatManager.Instance().getUserId());
        if(null!=usersAll && !usersAll.isEmpty()){
            allUserCredit.addAll(usersAll);
        }
    }

    public void updateList(List<String> allUserId){
        // Runs the database lookup and the fetch on the main handler. Example: ids [a, b, c] with
        // stored rows for a and c leave [b] to fetch; with no rows, all three are fetched.
        ChatManager.Instance().getMainHandler().post(()->{
            List<UserCreditInfo> list = userCreditInfoDb.queryUserIdList(0, allUserId);
            if(null == list || list.isEmpty()){
                queryConversationData(allUserId);
            }else{
                // When the stored row count is not below the id count, nothing is fetched.
                if(allUserId.size()>list.size()){
                    // The ids that are not stored yet are fetched.
                    List<String> queryUserId = new ArrayList<>(allUserId);
                    for (UserCreditInfo userCreditInfo : list) {
                        queryUserId.remove(userCreditInfo.getUserId());
                    }
                    if(!queryUserId.isEmpty()){
                        // This goes through queryBatchCreditScores without adding the ids to
                        // queryingUserIds.
                        queryBatchCreditScores(queryUserId);
                    }
                }
            }
        });
    }

    /**
     * A linear scan of the static list, so the result is null until selectAllLoad has filled it;
     * each row needs a non-null userId for the comparison.
     */
    public UserCreditInfo getUserCredit(String userId){
        List<UserCreditInfo> list = getInstance().getAllUserCredit();
        if(list.isEmpty()){
            return null;
        }
        for (UserCreditInfo userCreditInfo : list) {
            if(userCreditInfo.getUserId().equals(userId)){
                return userCreditInfo;
            }
        }
        return null;
    }

    public UserCreditInfo getDbUserCredit(String userId){
        // Reads the database directly, not the in-memory list.
        return userCreditInfoDb.queryByUserId(userId);
    }

    private void queryConversationData(List<String> userIds){
        // Saves the whole response in one insertOrReplace call and reloads the list; failures are
        // ignored and the pending and querying sets are never touched.
        HttpService.Instance().getUserCreditInfo(userIds, new SimpleCallback<List<UserCreditInfo>>() {
            @Override
            public void onUiSuccess(List<UserCreditInfo> userCredits) {
                if(null!=userCredits && !userCredits.isEmpty()){
                    for (UserCreditInfo userCredit : userCredits) {
                        userCredit.setUid(ChatManager.Instance().getUserId());
                        userCredit.setLastUpdateTime(System.currentTimeMillis());
                    }
                    userCreditInfoDb.insertOrReplace(userCredits);
                    selectAllLoad();
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
            }
        });
    }

    public void getUserCreditList(){
        // The ids of the returned rows are fetched again in requests of at most 100. When there
        // are no rows, the in-memory list is only reloaded from the database.
        List<UserCreditInfo> listQuery = userCreditInfoDb.queryList(12);
        if(null!=listQuery && !listQuery.isEmpty()){
            List<String> allUserId = new ArrayList<>();
            for (UserCreditInfo userCreditInfo : listQuery) {
                allUserId.add(userCreditInfo.getUserId());
            }
            if(allUserId.size() < 100){
                queryConversationData(allUserId);
            }else{
                // Example: 250 ids give 3 pages, [0,100), [100,200) and [200,250); exactly 100 ids
                // take this branch as one page.
                int totalPages = Util.calculateTotalPages(allUserId.size(),100);
                for (int i = 0; i < totalPages; i++) {
                    if(totalPages - 1 == i){
                        // The last page ends at the list size because it may hold fewer than 100
                        // ids.
                        queryConversationData(allUserId.subList(i*100,allUserId.size()));
                    }else{
                        queryConversationData(allUserId.subList(i*100,(i+1)*100));
                    }
                }
            }
        }else{
            getInstance().selectAllLoad();
        }
    }

    /**
     * Fetches only the signed-in user's own row; unlike the other save paths, it stores the row
     * without setting uid or update time and does not reload the in-memory list.
     */
    public void queryLocalUser(){
        List<String> userId = new ArrayList<>();
        userId.add(ChatManager.Instance().getUserId());
        HttpService.Instance().getUserCreditInfo(userId, new SimpleCallback<List<UserCreditInfo>>() {
            @Override
            public void onUiSuccess(List<UserCreditInfo> userCreditInfo) {
                if(null!= userCreditInfo && !userCreditInfo.isEmpty()){
                    // getMemberType must be non-null. The nickname color is saved only for the
                    // "dignity" type.
                    // The members-only screens gate on this copy of the server's member type.
                    SpUtils.getInstance().save(BaseApp.getContext(),"localLevel",userCreditInfo.get(0).getMemberType());
                    if(userCreditInfo.get(0).getMemberType().equals("dignity")){
                        SpUtils.getInstance().save(BaseApp.getContext(),"localNicknameColor",userCreditInfo.get(0).getNicknameColor());
                    }
                    userCreditInfoDb.insertOrReplace(userCreditInfo);
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {

            }
        });
    }

    /**
     * Applies the same account and time stamping as the fetch paths to rows obtained elsewhere; a
     * null or empty list is ignored.
     */
    public void saveCreditInfo(List<UserCreditInfo> creditInfos){
        if(null!=creditInfos && !creditInfos.isEmpty()){
            for (UserCreditInfo userCreditInfo : creditInfos) {
                userCreditInfo.setUid(ChatManager.Instance().getUserId());
                userCreditInfo.setLastUpdateTime(System.currentTimeMillis());
            }
            userCreditInfoDb.insertOrReplace(creditInfos);
            selectAllLoad();
        }
    }

}
