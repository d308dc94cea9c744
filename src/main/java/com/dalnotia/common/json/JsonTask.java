/*
 * Background loader that gathers a JSON string from each source into one collection, hands that
 * collection to every consumer, then lets an optional adapter build the loaded result. A mock
 * collection set before loading replaces the sources entirely. The result is cached, so later
 * starts deliver it without loading again, unless the adapter returned null or there is no
 * adapter.
 */
package com.dalnotia.common.json;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public class JsonTask<T> extends AsyncTaskLoader<T> {

    static final String TAG = JsonTask.class.getSimpleName();

    JsonTaskError mError;
    JsonTaskProgressListener mProgressListener;
    JsonSource[] mSources;
    JsonConsumer[] mConsumers;
    JsonTaskAdapter<T> mAdapter;
    JsonCollection mMockJsonCollection;
    T mValue;

    /**
     * Constructor for JsonTask.
     *
     * @param context must not be NULL
     * @param source  must not be NULL
     */
    public JsonTask(Context context, JsonSource source, JsonConsumer consumer) {
        this(context, new JsonSource[] { source }, new JsonConsumer[] { consumer }, null);
    }

    public JsonTask(Context context, JsonSource[] sources, JsonConsumer[] consumers) {
        this(context, sources, consumers, null);
    }

    public JsonTask(Context context, JsonSource source, JsonTaskAdapter<T> adapter) {
        this(context, new JsonSource[] { source }, null, adapter);
    }

    public JsonTask(Context context, JsonSource[] sources, JsonTaskAdapter<T> adapter) {
        this(context, sources, null, adapter);
    }

    /**
     * All constructors end here; sources, consumers and adapter may each be null, and any null
     * part is skipped when loading.
     */
    public JsonTask(Context context, JsonSource[] sources, JsonConsumer[] consumers, JsonTaskAdapter<T> adapter) {
        super(context);
        mSources = sources;
        mConsumers = consumers;
        mAdapter = adapter;
    }

    @Override
    protected void onStartLoading() {
        // Loads only while no result is cached; with no adapter, or a null adapter result, every
        // start loads again.
        if(mValue == null) {
            forceLoad();
        } else {
            deliverResult(mValue);
        }
    }

    @Override
    public T loadInBackground() {
        JsonCollection sourceCollection = new JsonCollection();

        // Determine where to get JSON values from.  Mocked collection Vs actual JsonSource[] array.
        if(mMockJsonCollection != null) {
            // The mock is used as is, so consumers and the adapter see the mock collection itself.
            sourceCollection = mMockJsonCollection;
        } else if(mSources != null) {
            for(JsonSource source : mSources) {
                String sourceName = source.getName();
                String json = source.getJson();
                // Sources run one after another on the loader thread; when two sources share a
                // name, only the later JSON is kept.
                sourceCollection.put(sourceName, json);
            }
        }

        // If we have consumers, let them at the source json values collected...must be before adaption.
        if(mConsumers != null) {
            for(JsonConsumer consumer : mConsumers) {
                // Consumers run on the background thread before the adapter, each receiving the
                // same collection along with this task.
                consumer.onJsonReceived(sourceCollection, this);
            }
        }

        // Now adapt the source json values if required
        if(mAdapter != null) {
            mValue = mAdapter.adapt(sourceCollection);
        } else {
            mValue = null;
        }

        return mValue;
    }

    public JsonTaskError getError() {
        return mError;
    }

    public void clearError() {
        mError = null;
    }

    public void setMockJsonCollection(JsonCollection collection) {
        mMockJsonCollection = collection;
    }

    public void setProgressListener(JsonTaskProgressListener listener) {
        mProgressListener = listener;
    }

    /**
     * Set the error.
     * @param statusMessage
     */
    protected void setError(JsonTaskError statusMessage) {
        mError = statusMessage;
    }
}
