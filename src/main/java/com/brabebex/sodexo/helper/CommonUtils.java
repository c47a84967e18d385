/*
 * Static helpers shared by the app's screens: text and date conversion, amount formatting in a
 * Turkish locale, span styling, device and network queries, image export for sharing,
 * unread-notification counting, and form validation. The class holds no fields, so every method
 * depends only on its arguments and platform services. A few methods call each other: formatDate
 * delegates to reformatDate, getDeviceName uses capitalizeFirst, isValidEmail uses
 * matchesEmailPattern, and the two field validators report errors on a TextInputLayout and then
 * move focus there through requestFocusWithKeyboard.
 */
package com.brabebex.sodexo.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.garvaren.wiapush.core.model.host.Notification;
import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.SodexoApplication;
import com.brabebex.sodexo.core.dagger.UserHelper;

import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan;
import io.github.inflationx.calligraphy3.TypefaceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtils {



    public static void logEvent(String eventCatrgory, String eventName) {
    }

    /**
     * Append extra to text and style the appended part with the given size and a light font
     *
     * @param activity
     * @param text
     * @param extra
     * @param styleResourceId dimension resource used as the text size of the appended part
     * @return
     */
    public static CharSequence buildStyledText(Activity activity, String text, String extra, int styleResourceId) {

        // A null text returns an empty string before any span work, because the span offsets below
        // are computed from text.length().
        if (text == null)
            return "";

        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append(text).append(extra);

        int textSize = activity.getResources().getDimensionPixelSize(styleResourceId);
        CalligraphyTypefaceSpan typefaceSpan = new CalligraphyTypefaceSpan(TypefaceUtils.load(activity.getAssets(), "fonts/LatoTR-Light.ttf"));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize);
        // Both spans start at text.length() and end at the builder's length, so only the appended
        // extra is restyled; for example, text "12,5" and extra " TL" give a span over indices 4
        // to 7. EXCLUSIVE_EXCLUSIVE keeps characters inserted later at either edge from inheriting
        // the style.
        textBuilder.setSpan(absoluteSizeSpan, text.length(), textBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textBuilder.setSpan(typefaceSpan, text.length(), textBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textBuilder;
    }

    public static String decodeBase64(String message) throws UnsupportedEncodingException {
        // Base64.DEFAULT accepts padded input with line breaks; malformed input makes decode throw
        // IllegalArgumentException, which callers must handle beyond the declared encoding
        // exception.
        byte[] data = Base64.decode(message, Base64.DEFAULT);
        String text = new String(data, "UTF-8");

        return text;
    }

    public static String capitalizeFirst(String data) {
        // Null or empty input yields an empty string rather than an exception; otherwise only the
        // first character changes, so "acme" becomes "Acme" and text already starting in upper
        // case is returned as is.
        if (data == null || data.length() == 0)
            return "";

        char c = data.charAt(0);
        if (Character.isUpperCase(c))
            return data;
        return Character.toUpperCase(c) + data.substring(1);
    }

    public static String formatDate(String date) {
        return reformatDate(date, "dd/MM/yyyy");
    }

    public static String reformatDate(String dateText, String format) {
        // The input pattern and the Turkish locale are fixed; only the output pattern varies, and
        // any null or unparsable input ends in the empty string returned at the bottom.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", new Locale("tr", "TR"));


        if (dateText != null) {
            try {
                Date date = inputFormat.parse(dateText);

                SimpleDateFormat outputFormat = new SimpleDateFormat(format, new Locale("tr", "TR"));
                return outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static String toIsoDate(String date) {
        try {
            // When parsing fails, the catch falls through and the original string is returned
            // unchanged, so callers cannot tell a converted value from an unconverted one.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-mm-yyyy");
            Date d = sdf.parse(date);
            sdf.applyPattern("yyyy-mm-dd");
            return sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String toDisplayDate(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
            Date d = sdf.parse(date);
            sdf.applyPattern("dd-mm-yyyy");
            return sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date parseDate(String date) {
        try {
            // Unlike the other converters, this returns null on a parse failure, so callers must
            // null-check the Date.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            Date d = sdf.parse(date);
            return d;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String formatAmount(String amount, int minDecimal) {
        try {
            // NumberFormat.getInstance for the Turkish locale is a DecimalFormat that uses a dot
            // for grouping and a comma for decimals.
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(new Locale("tr", "TR"));
            df.setMinimumFractionDigits(minDecimal);
            df.setMaximumFractionDigits(1);
            DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
            // Grouping is switched to a space first so the comma-to-dot replacement below touches
            // only the decimal separator; for example, "1234.56" formats to "1 234,6" (at most one
            // fraction digit, half-even rounding) and ends as "1 234.6".
            dfs.setGroupingSeparator(' ');
            df.setDecimalFormatSymbols(dfs);
            amount = df.format(Double.parseDouble(amount));
            amount = amount.replaceAll(",", ".");
        } catch (Exception ex) {
        }
        return amount;
    }

    public static byte[] hexToBytes(String str) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Each pair of characters is read as one base-16 byte, so "0aff" gives {0x0a, 0xff}; an
        // odd-length string makes substring throw on the last pair.
        for (int i = 0; i < str.length(); i += 2) {
            baos.write(Integer.parseInt(str.substring(i, i + 2), 16));
        }
        return baos.toByteArray();
    }

    public static String getYear(String date) {
        try {
            Date newDate  = new SimpleDateFormat("yyyy-mm-dd").parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(newDate);
            return c.get(Calendar.YEAR) + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure the whole input string is returned instead of a year.
        return date;
    }

    /**
     * Get product and model info
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The manufacturer is dropped when the model already begins with it, ignoring case:
        // manufacturer "acme" with model "Acme One" gives "Acme One", while model "X1" gives "Acme
        // X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }


    /**
     * Utility method for getting screen width
     */
    public static int getScreenWidth(Activity activity) {
        // The width is in physical pixels taken from the resources' display metrics, not
        // density-independent units.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        return width;

    }

    /**
     * Save the provided bitmap temporarily
     */
    public static Uri saveShareImage(Activity activity, Bitmap image) {
        Uri bmpUri = null;
        try {
            // The file goes into the app-specific external pictures directory, and the millisecond
            // timestamp in the name keeps successive shares from overwriting each other.
            File file = new File(activity.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // FileProvider turns the path into a content URI that other apps can be granted access
            // to; the authority built from the package name must match a provider declared with
            // that authority, or getUriForFile throws.
            bmpUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName()
                    + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned if creating or writing the file threw an IOException.
        return bmpUri;
    }

    public static int getUnreadPushCount(UserHelper userHelper) {
        // Counting also resets the stored badge to zero as a side effect, so calling this marks
        // the badge as seen even when unread items remain.
        AppPreferences.getInstance(SodexoApplication.getAppContext()).setBadge(0);
        List<Notification> pushList = userHelper.getPushList();
        int openPushNumber = 0;
        // A null list counts as zero unread notifications.
        if (pushList != null) {
            for (Notification push : pushList) {
                if (!push.isRead()) {
                    openPushNumber++;
                }
            }
        }
        return openPushNumber;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // The device counts as online as soon as any listed network reports CONNECTED; a
            // missing ConnectivityManager or network array yields false.
            NetworkInfo netInfo[] = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    public static String validateMinPassword(Activity activity, String password) {

        // Only the length is checked here, with eight characters as the minimum; null means the
        // password passes.
        if (password.length() < 8) {
            return activity.getString(R.string.warning_minPass);
        } else
            return null;
    }



    /**
     * Each flag is true when the password contains that kind of character.
     */
    public static String getPasswordStrengthMessage(String password) {
        Boolean isDigit = password.matches(".*[0-9].*");
        Boolean hasUpper = !password.equals(password.toLowerCase());
        Boolean hasLower = !password.equals(password.toUpperCase());
        Boolean isEight = password.length() >= 8;
        Boolean isSpace = password.contains(" ");

        // An empty string means the password is accepted: at least eight non-whitespace characters
        // including an ASCII lowercase letter, an ASCII uppercase letter and a digit.
        Pattern specialCharacters = Pattern.compile("(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=\\S+$).{8,}");

        // The branches cover fifteen of the sixteen combinations of the four flags and pick a
        // message naming exactly the missing requirements. Only when all four flags are true does
        // control reach the space check; for example, "Abcdefg1 " sets every flag but fails the
        // pattern because of the space.
        if (specialCharacters.matcher(password).matches())
            return "";
        else if (!isEight && !hasUpper && !isDigit && !hasLower)
            return "Şifreniz en az 8 karakterden oluşmalı, en az 1 büyük harf, 1 küçük harf ve 1 rakam içermelidir.";
        else if (isEight && !hasUpper && !isDigit && !hasLower)
            return "Şifreniz içerisinde bir büyük harf, bir küçük harf ve bir adet rakam bulunmalıdır.";
        else if (!isEight && hasUpper && !isDigit && !hasLower)
            return "Şifreniz minimum 8 karakterden oluşmalı, içerisinde bir adet rakam ve bir adet küçük harf bulundurmalıdır.";
        else if (!isEight && !hasUpper && isDigit && !hasLower)
            return "Şifreniz minimum 8 karakterden oluşmalı, içerisinde bir adet büyük harf ve bir adet küçük harf bulundurmalıdır.";
        else if (!isEight && !hasUpper && !isDigit && hasLower)
            return "Şifreniz minimum 8 karakterden oluşmalı, içerisinde bir büyük harf ve bir rakam bulundurmalıdır.";
        else if (isEight && hasUpper && !isDigit && !hasLower)
            return "Şifreniz içerisinde bir adet küçük harf ve bir adet rakam bulunmalıdır.";
        else if (!isEight && hasUpper && isDigit && !hasLower)
            return "Şifreniz minimum 8 karakterden oluşmalı ve içerisinde bir adet küçük harf bulunmalıdır";
        else if (isEight && !hasUpper && isDigit && !hasLower)
            return "Şifreniz içerisinde bir adet büyük harf ve bir adet küçük harf bulunmalıdır.";
        else if (!isEight && !hasUpper && isDigit && hasLower)
            return "Şifreniz minimum 8 karakterden oluşmalı ve içerisinde bir adet büyük harf bulundurmalıdır.";
        else if (!isEight && hasUpper && !isDigit && hasLower)
            return "Şifreniz minimum 8 karakterden oluşmalı ve içerisinde bir adet rakam bulundurmalıdır.";
        else if (isEight && !hasUpper && !isDigit && hasLower)
            return "Şifreniz içerisinde bir adet büyük harf ve bir adet rakam bulunmalıdır";
        else if (!isEight && hasUpper && isDigit && hasLower)
            return "Şifreniz minimum 8 karakterden oluşmalıdır.";
        else if (isEight && !hasUpper && isDigit && hasLower)
            return "Şifreniz içerisinde minimum bir adet büyük harf bulunmalıdır.";
        else if (isEight && hasUpper && !isDigit && hasLower)
            return "Şifreniz içerisinde minimum bir adet rakam bulunmalıdır.";
        else if (isEight && hasUpper && isDigit && !hasLower)
            return "Şifreniz içerisinde minimum bir adet küçük harf bulunmalıdır.";
        else if (isSpace)
            return "Şifreniz içerisinde boşluk olmamalıdır.";

        // Reached when all four flags hold, there is no space, and the pattern still fails, such
        // as "Çbcdefg1", where a non-ASCII capital sets hasUpper but does not satisfy [A-Z].
        return "Şifreniz en az 8 karakterden oluşmalı, en az 1 büyük harf, 1 küçük harf ve 1 rakam içermelidir.";

    }

    public static boolean isValidEmail(String email) {
        // Both the platform pattern and the stricter local pattern must match, so an address is
        // valid only if it passes both.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches() && matchesEmailPattern(email);
    }

    public static boolean matchesEmailPattern(String email) {
        String pattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        Pattern pat = Pattern.compile(pattern);
        if (pat.matcher(email).matches()) {
            return true;
        }
        return false;
    }

    public static void openDirections(Context context, double startX, double startY, double endX, double endY) {
        // Locale.ENGLISH forces a dot as the decimal separator; under a locale that uses a comma,
        // the comma-separated coordinate pairs in the query would be mangled. Each %f prints six
        // decimals.
        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f", startX, startY, endX, endY);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        // An explicit component targets the Maps app first; if it is missing, the catch retries
        // the same URI as an implicit VIEW intent that any handler, such as a browser, can take.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            try {
                context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));
            } catch (Exception e) {
                // When no activity can open the URI either, the exception message is shown to the
                // user as a short toast.
                Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void requestFocusWithKeyboard(Activity activity, View view) {
        // The keyboard mode is changed only when the view actually took focus, so an unfocusable
        // view leaves the window's input mode untouched.
        if (view.requestFocus()) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public static boolean validateEmailField(Activity activity, TextInputLayout emailLayout, String email) {
        // A failure sets the error text and focuses the layout with the keyboard open; a null
        // email throws before validation.
        if (email.isEmpty() || !CommonUtils.isValidEmail(email)) {
            emailLayout.setError(activity.getString(R.string.invalid_email));
            CommonUtils.requestFocusWithKeyboard(activity, emailLayout);
            return false;
        }
        // Disabling the error clears any message left by an earlier failed attempt.
        emailLayout.setErrorEnabled(false);
        return true;
    }

    public static boolean validatePhoneField(Activity activity, TextInputLayout phoneLayout, String phone) {

        // An empty number and a short one get different messages; the length test counts every
        // character, spaces included, with ten as the minimum.
        if (phone.equals("")) {
            phoneLayout.setError(activity.getString(R.string.warning_nophone));
            CommonUtils.requestFocusWithKeyboard(activity, phoneLayout);

            return false;

        } else if (phone.length() < 10) {
            phoneLayout.setError(activity.getString(R.string.warning_missingphone));
            CommonUtils.requestFocusWithKeyboard(activity, phoneLayout);

            return false;
        } else {
            phoneLayout.setErrorEnabled(false);
            return true;
        }
    }


}
