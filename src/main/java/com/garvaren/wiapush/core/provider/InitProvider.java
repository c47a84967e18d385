/*
 * Applies the stored opt choice at process start, since Android creates content providers before
 * the Application's onCreate. When the metadata feature flag is on, a DEFAULT or OPT_IN state
 * leads to optIn and any other value to optOut, both with a null second argument. The data methods
 * do nothing and return null or 0, because the provider is used only for this startup hook.
 */
package com.garvaren.wiapush.core.provider;

import app.metadata.MetaDataReader;
import app.metadata.SdkStorage;
import app.core.Logger;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.garvaren.wiapush.WIAPush;
import com.garvaren.wiapush.core.model.type.SdkState;

public class InitProvider extends ContentProvider
{

    @Override
    public boolean onCreate() {

        Logger.logWithLevel(Logger.levelDebug, "InitProvider onCreate");
        //Isso serve para ser acionado logo ao inicializar um aplicativo
        Context context = getContext();
        if(MetaDataReader.isFeatureOn(getContext()))
        {
            int state = SdkStorage.getState(getContext());
            // DEFAULT counts as opted in, so a fresh install with no stored choice goes through
            // optIn.
            if (state == SdkState.DEFAULT || state == SdkState.OPT_IN) {
                WIAPush.getInstance().optIn(context, null);
            } else {
                WIAPush.getInstance().optOut(context, null);
            }
        }

        // Returning true tells Android the provider loaded, even when the feature flag is off.
        return true;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
