package com.talvalor.napps.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

/**
 * This can be used by the application to request a Secondary token on behalf of the user from
 * the OneLogin Token Agent or validate a Secondary token.
 * 
 */
public class OLNapps {
    /**
     * The m instance.
     */
    private static OLNapps mInstance;
    /**
     * The android A pplication context.
     */
    private static Context mContext;
    /**
     * The token agent URL scheme.
     */
    private String mTokenAgentURLScheme = "http://com.talvalor.app.napps.ta://";
    /**
     * The token agent package name to verify if it is installed.
     */
    private String mTAPackage = "com.talvalor.app";

    /**
     * Instantiates a new oL napps.
     */
    private OLNapps() {
        // Left blank to follow Singleton pattern.
    }

    /**
     * Returns a single instance of the SDK.
     *
     * @param context the context
     * @return OLNapps
     * @throws OLException the oF exception
     */
    public static OLNapps SDK(Context context) throws OLException {
        // Replaced on every call, even by null, so a later null context makes the other methods
        // throw. The application context is kept so no Activity is held.
        mContext = context != null ? context.getApplicationContext() : null;
        if (mInstance == null) {
            mInstance = new OLNapps();
        }
        return mInstance;
    }

    /**
     * Sets the token agent URL scheme. Changes the default one.
     *
     * @param uri the URI
     */
    public void setTokenAgentURLScheme(String uri) {
        // Used as a raw prefix: the request path is appended directly, so the value must end with
        // its separator.
        this.mTokenAgentURLScheme = uri;
    }

    /**
     * Sets the token agent package name to verify if it is installed. Changes the default one.
     *
     * @param taPackageName the token agent package name
     */
    public void setTokenAgentPackageName(String taPackageName) {
        this.mTAPackage = taPackageName;
    }

    /**
     * Gets the token.
     *
     * @param uri the uri
     * @return the OLToken
     * @throws OLException the oF exception
     */
    public OLToken getToken(Uri uri) throws OLException {
        if (uri != null) {
            // A missing or non-numeric "e" makes parseInt throw NumberFormatException rather than
            // OLException; a missing "t" gives a null token.
            return new OLToken(uri.getQueryParameter("t"),
                Integer.parseInt(uri.getQueryParameter("e")));
        } else {
            throw new OLException("The data URI passed in was null");
        }
    }

    /**
     * This checks if the token agent is installed in the device, returns true if it is and
     * false if it isn't
     *
     * @return boolean
     * @throws OLException the oF exception
     */
    public boolean isTokenAgentInstalled() throws OLException {
        if (mContext != null) {
            // Needed to verify if the token agent is installed
            final PackageManager pm = mContext.getPackageManager();
            try {
                // Throws NameNotFoundException when the package is absent; the returned info is
                // unused.
                pm.getPackageInfo(mTAPackage, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            throw new OLException("The context passed in was null");
        }
    }

    /**
     * Requests a secondary token to the token agent by opening it.
     *
     * @param returnRoute the return route
     * @throws OLException the oF exception
     */
    public void requestSecondaryToken(String returnRoute) throws OLException {
        if (mContext != null) {
            Intent i;
            Log.d("REQEST", mTokenAgentURLScheme + "secondaryTokenRequestForApp?returnRoute=" + returnRoute);
            i = new Intent(Intent.ACTION_VIEW,
                Uri.parse(mTokenAgentURLScheme + "secondaryTokenRequestForApp?returnRoute="
                                                                + returnRoute));
            // Restricts resolution to the token agent package; if it is absent, startActivity
            // throws ActivityNotFoundException.
            i.setPackage(mTAPackage);
            // Required because the stored context is an application context, not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        } else {
            throw new OLException("The context passed in was null");
        }
    }
}
