/*
 * Sends batches of strings to a Redis list, named by the key given to the constructor, on one
 * background thread. upload creates a single-thread executor when first called. Each upload task
 * opens a Jedis connection if none is open, using host and port from SPUtils preferences and
 * database 3, and checks it with a ping. It then calls push, which queues an RPUSH and an EXPIRE
 * per item in a pipeline, syncs, and tells the listener. close queues the disconnect on the same
 * executor, and destroy calls close and then shuts the executor down.
 */
package cn.seldenor.ezcx.client.apublic.redis;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.ezcx.client.apublic.utils.LUtil;
import cn.seldenor.ezcx.client.apublic.utils.SPUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.exceptions.JedisException;

/**
 * REDIS管理类
 */
public class RedisManager {
    private final String PONG = "PONG";
    /**
     * mJedis and mPipeline are read and written only inside tasks run on
     * mScheduledExecutorService, so one worker thread touches them in submission order.
     */
    private Jedis mJedis;
    private Pipeline mPipeline;
    private Context context;
    private ScheduledExecutorService mScheduledExecutorService;
    private String mRedisKey;

    public RedisManager(Context context, String key) {
        this.context = context.getApplicationContext();
        this.mRedisKey = key;
    }

    /**
     * 上报redis
     */
    public void upload(final List<String> datas) {
        if (datas == null) {
            return;
        }
        // The executor only exists after the first upload, so close and destroy do nothing before
        // that.
        if (mScheduledExecutorService == null) {
            mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        mScheduledExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (mJedis == null) {
                    String host = (String) SPUtils.get(context, "redis_host", "");
                    String port = (String) SPUtils.get(context, "redis_port", "");
                    final String auth = "REDIS_PASSWORD";
                    // A connection is built only when a host is stored and the port is a non-empty
                    // string of digits; otherwise mJedis stays null and the check below ends the
                    // task without sending.
                    if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)) {
                        mJedis = new Jedis(host, Integer.parseInt(port));
                        mJedis.auth(auth);
                        mJedis.select(3);//3号库
                    }
                }
                if (mJedis == null) {
                    return;
                }
                try {
                    // A dead or unanswered connection is closed, which nulls mJedis, so the next
                    // upload reconnects; the current batch is dropped rather than retried.
                    if (mJedis.isConnected() && PONG.equals(mJedis.ping())) {
                        push(datas);
                    } else {
                        close();
                    }
                } catch (JedisException e) {
                    LUtil.saveException("REDIS_EXCEPTION_" + mRedisKey, e);
                    close();
                }
            }
        });
    }

    /**
     * 存储数据
     */
    private void push(List<String> datas) {
        try {
            // The pipeline is kept across uploads until close clears it together with the
            // connection.
            if (mPipeline == null) {
                mPipeline = mJedis.pipelined();
            }
            int size = datas.size();
            for (int i = 0; i < size; i++) {
                mPipeline.rpush(mRedisKey, datas.get(i));
                // The expiry is reset on every item, so the list lives 24*60*60 = 86400 seconds
                // after the last push, not after the first.
                mPipeline.expire(mRedisKey, 24 * 60 * 60);
                LUtil.e("REDIS_DATA", datas.get(i));
                LUtil.saveLog("order_redis_" + mRedisKey, datas.get(i), true);
            }
            // Nothing reaches the server until sync; the listener fires only if sync returns
            // without throwing, and it runs on the executor thread, not the UI thread.
            mPipeline.sync();
            LUtil.e("REDIS_DATA", "sync success");
            LUtil.saveLog("order_redis_" + mRedisKey, "\nsync success\n", true);
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (Exception e) {
            LUtil.saveException("REDIS_EXCEPTION_" + mRedisKey, e);
            close();
        }
    }

    /**
     * 关闭连接
     */
    public void close() {
        // Running the disconnect as an executor task orders it after any upload already queued,
        // and keeps mJedis on the one worker thread.
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (mJedis != null) {
                        // The pipeline is cleared so that the next push creates a new one on the
                        // new connection.
                        mPipeline = null;
                        try {
                            mJedis.close();
                        } catch (Exception e) {
                            LUtil.saveException("REDIS_EXCEPTION_" + mRedisKey, e);
                        } finally {
                            // mJedis is nulled even if close throws, so the next upload always
                            // opens a new connection.
                            mJedis = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * 销毁然后释放资源
     */
    public void destroy() {
        close();//先关闭连接
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            // The field is set to null so that a later upload builds a new executor instead of
            // using the shut one.
            mScheduledExecutorService = null;
        }
    }

    /**
     * The listener is called from push on the background thread after each successful sync.
     */
    private OnSyncSuccessListener listener;

    public void setOnSyncSuccessListener(OnSyncSuccessListener listener) {
        this.listener = listener;
    }

    public interface OnSyncSuccessListener {
        void onSuccess();
    }
}
