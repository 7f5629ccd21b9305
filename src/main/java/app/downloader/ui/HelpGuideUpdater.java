/*
 * Redraws a Help screen in one of three languages each time it runs, chosen by the first element
 * of a shared int array: 1 gives Urdu, 2 gives Hindi, and any other value gives English. The run
 * method first passes each of the three language buttons to ButtonSelectionHelper.applySelection,
 * then rewrites the title, the body text and its direction, and the action-button label. The array
 * is held by reference, so a caller can change its first element and run the same instance again
 * to switch languages. The work touches Android views, so run belongs on the main thread, for
 * example by posting the instance to a view or handler.
 */
package app.downloader.ui;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import v2.ButtonSelectionHelper;

/**
 * Switches the Help content and highlights the active language button.
 */
public final class HelpGuideUpdater implements Runnable {
    /**
     * Each of the three language buttons is paired with one index in selection: English with 0,
     * Urdu with 1 and Hindi with 2.
     */
    public final MaterialButton englishButton;
    public final MaterialButton urduButton;
    public final MaterialButton hindiButton;
    /**
     * The title and body views are rewritten on every run, so any text set on them beforehand is
     * replaced.
     */
    public final TextView titleView;
    public final TextView bodyView;
    /**
     * Only the label of this button is changed here; what it does when clicked is not set in this
     * class.
     */
    public final MaterialButton actionButton;
    /**
     * Only element 0 is read, and it is read inside run rather than in the constructor, so a value
     * stored after construction still takes effect. An empty array makes run throw
     * ArrayIndexOutOfBoundsException.
     */
    public final int[] selection;
    /**
     * Passed unchanged to every applySelection call, so all three buttons use the same animation
     * choice on a given run.
     */
    public final boolean animate;

    /**
     * The parameters are not in field order (selection and animate come second and third), so
     * callers must match this positional order.
     */
    public HelpGuideUpdater(
            MaterialButton englishButton,
            int[] selection,
            boolean animate,
            MaterialButton urduButton,
            MaterialButton hindiButton,
            TextView titleView,
            TextView bodyView,
            MaterialButton actionButton
    ) {
        this.englishButton = englishButton;
        this.urduButton = urduButton;
        this.hindiButton = hindiButton;
        this.titleView = titleView;
        this.bodyView = bodyView;
        this.actionButton = actionButton;
        // The array reference is stored, not copied, so this instance and the caller share the
        // same slot.
        this.selection = selection;
        this.animate = animate;
    }

    @Override
    public void run() {
        // Each button receives true only when its index equals selection[0]. For selection[0] = 2
        // the calls receive false, false, true. For a value outside 0 to 2, such as 5, all three
        // receive false while the English text below is still shown.
        ButtonSelectionHelper.applySelection(englishButton, selection[0] == 0, animate);
        ButtonSelectionHelper.applySelection(urduButton, selection[0] == 1, animate);
        ButtonSelectionHelper.applySelection(hindiButton, selection[0] == 2, animate);
        // The Urdu branch is tested first, Hindi second, and everything else, 0 included, falls
        // through to English.
        if (selection[0] == 1) {
            titleView.setText("مدد اور مکمل یوزر گائیڈ (اردو)");
            // Urdu reads right to left, so the body direction is switched to RTL before the text
            // is set.
            bodyView.setTextDirection(View.TEXT_DIRECTION_RTL);
            bodyView.setText(
                    "1۔ لنک پیسٹ اور اسمارٹ کلپ بورڈ:\n"
                            + "• YouTube، TikTok، Instagram، Facebook، Vimeo، X یا Reddit سے کوئی بھی لنک کاپی کریں۔\n"
                            + "• ایپ کھولتے ہی کاپی لنک خودکار اوپر بینر پر آ جائے گا؛ ایک کلک میں ڈاؤن لوڈ کریں یا Home باکس میں پیسٹ کریں۔\n\n"
                            + "2۔ بلٹ اِن براؤزر اور ویڈیو کے اوپر Save بٹن:\n"
                            + "• ہوم اسکرین سے کسی بھی پلیٹ فارم کا آئیکون کھولیں یا Browser ٹیب استعمال کریں۔\n"
                            + "• TikTok، Reels، Facebook یا Shorts چلاتے وقت ویڈیو کے اوپر خودکار '⬇ Save' بٹن ظاہر ہوگا — اس پر یا نیچے دائیں کونے کے 'Download' بٹن پر کلک کریں۔\n"
                            + "• اگلے پاپ اپ میں Audio (MP3 128/320kbps) یا Video (480p سے 4K) منتخب کریں، چاہیں تو فائل کا نام تبدیل کر کے ڈاؤن لوڈ شروع کریں۔\n\n"
                            + "3۔ لائیو ٹی وی چینلز / .m3u8 اور .mpd اسٹریمنگ ڈاؤن لوڈ:\n"
                            + "• Browser ٹیب میں کوئی بھی لائیو کرکٹ، نیوز یا ویب پلیئر چلائیں۔\n"
                            + "• ایپ خودکار HLS (.m3u8) اور DASH (.mpd) اسٹریم پکڑ کر Download بٹن کو 'Save Live / HD' میں بدل دے گی — دبا کر مکمل ویڈیو و آڈیو محفوظ کریں۔\n\n"
                            + "4۔ یوٹیوب پلے لسٹ بیچ ڈاؤن لوڈ:\n"
                            + "• پوری پلے لسٹ کا لنک پیسٹ کریں یا براؤزر میں کھول کر Download دبائیں، اور متعدد ویڈیوز یا گانے ایک ساتھ منتخب کر کے ڈاؤن لوڈ کریں۔\n\n"
                            + "5۔ واٹس ایپ اور واٹس ایپ بزنس اسٹیٹس سیور:\n"
                            + "• پہلے WhatsApp میں جا کر دوستوں کے اسٹیٹس دیکھیں، پھر ایپ میں WhatsApp Status Saver کھولیں۔\n"
                            + "• Android 11+ پر صرف پہلی بار 'Select .Statuses Folder' دبا کر WhatsApp .Statuses فولڈر کی اجازت دیں۔ پھر Photos/Videos فلٹر، پریویو، Save، Share اور Save All استعمال کریں۔\n\n"
                            + "6۔ پرائیویٹ والٹ، اسپیڈ، پراکسی اور آٹو اپڈیٹ:\n"
                            + "• Settings سے 18 connections تک اسپیڈ بڑھائیں، MP3 Cover / Subtitles / SponsorBlock آن کریں، Wi-Fi Only، Speed Cap یا Proxy لگائیں، Private Vault میں ویڈیوز لاک کریں، اور updates.example سے محفوظ آٹو اپڈیٹس پائیں۔");
            actionButton.setText("سمجھ گیا");
        } else if (selection[0] == 2) {
            titleView.setText("सहायता और संपूर्ण उपयोग गाइड (हिन्दी)");
            // The direction is set explicitly because bodyView keeps whatever direction an earlier
            // run gave it. Without this, switching from Urdu to Hindi would leave the body laid
            // out RTL.
            bodyView.setTextDirection(View.TEXT_DIRECTION_LTR);
            bodyView.setText(
                    "1. क्विक लिंक पेस्ट और स्मार्ट क्लिपबोर्ड:\n"
                            + "• YouTube, TikTok, Instagram, Facebook, Vimeo, X या Reddit से कोई भी वीडियो लिंक कॉपी करें।\n"
                            + "• ऐप खोलते ही कॉपी किया गया लिंक स्मार्ट कार्ड पर अपने आप दिखेगा — एक टैप में डाउनलोड करें या Home पर पेस्ट करें।\n\n"
                            + "2. इन-ऐप ब्राउज़र और वीडियो के ऊपर Save बटन:\n"
                            + "• Home स्क्रीन से किसी भी प्लेटफॉर्म आइकन पर टैप करें या Browser टैब खोलें।\n"
                            + "• TikTok, Reels, Facebook या Shorts चलाते समय वीडियो के ऊपर '⬇ Save' बटन दिखेगा — उस पर या नीचे दाईं ओर 'Download' बटन पर टैप करें।\n"
                            + "• इसके बाद Audio (MP3 128/320kbps) या Video (480p से 4K) चुनें, चाहें तो फाइल का नाम बदलें और डाउनलोड शुरू करें।\n\n"
                            + "3. लाइव टीवी / स्ट्रीम कैप्चर (.m3u8 और .mpd):\n"
                            + "• Browser टैब में कोई भी लाइव न्यूज़, स्पोर्ट्स या स्ट्रीमिंग प्लेयर चलाएं।\n"
                            + "• ऐप अपने आप HLS (.m3u8) या DASH (.mpd) स्ट्रीम पकड़कर Download बटन को 'Save Live / HD' कर देगा, जिसे दबाकर आप वीडियो सेव कर सकते हैं।\n\n"
                            + "4. यूट्यूब प्लेलिस्ट बैच डाउनलोड:\n"
                            + "• किसी भी YouTube प्लेलिस्ट का लिंक डालकर या ब्राउज़र में खोलकर कई वीडियो/ऑडियो एक साथ डाउनलोड करें।\n\n"
                            + "5. व्हाट्सएप और व्हाट्सएप बिज़नेस स्टेटस सेवर:\n"
                            + "• पहले WhatsApp में स्टेटस देखें, फिर ऐप में WhatsApp Status Saver खोलें।\n"
                            + "• Android 11+ पर पहली बार 'Select .Statuses Folder' चुनकर अनुमति दें, फिर Photos/Videos टैब, प्रीव्यू, Save, Share और Save All का उपयोग करें।\n\n"
                            + "6. प्राइवेट वॉल्ट, स्पीड, प्रॉक्सी और सुरक्षित अपडेट:\n"
                            + "• Settings से 18 कनेक्शन स्पीड बूस्ट, MP3 कवर आर्ट / सबटाइटल्स / SponsorBlock, Wi-Fi Only, स्पीड लिमिट, Proxy, Private Vault और updates.example से ऑटो-अपडेट नियंत्रित करें।");
            actionButton.setText("समझ गया");
        } else {
            titleView.setText("Help & Complete User Guide");
            // The English branch resets the direction to LTR for the same reason, since it also
            // catches any unexpected selection value.
            bodyView.setTextDirection(View.TEXT_DIRECTION_LTR);
            bodyView.setText(
                    "1. QUICK LINK & SMART CLIPBOARD\n"
                            + "• Copy any link from YouTube, TikTok, Instagram, Facebook, X, Reddit, Dailymotion, or Vimeo.\n"
                            + "• When you open EvA Downloader, a smart banner detects your copied link for 1-tap download — or paste manually on Home.\n\n"
                            + "2. BUILT-IN BROWSER & VIDEO OVERLAY BUTTON\n"
                            + "• Open any platform icon on Home or go to the Browser tab.\n"
                            + "• When browsing TikTok, Instagram Reels, Facebook, or YouTube Shorts, a floating '⬇ Save' pill appears directly on top of the playing video — tap it or the bottom-right 'Download' button.\n"
                            + "• Choose Audio (MP3 128/320 kbps) or Video (480p to 4K), optionally rename the filename, and start!\n\n"
                            + "3. LIVE TV / STREAM CAPTURE (.m3u8 & .mpd)\n"
                            + "• Visit any sports, news, or streaming website inside the Browser tab and press Play on the live player.\n"
                            + "• EvA automatically detects HLS (.m3u8) and DASH (.mpd) streams and updates the Download button to 'Save Live / HD'. Tap it to capture video + audio cleanly.\n\n"
                            + "4. YOUTUBE PLAYLIST BATCH DOWNLOAD\n"
                            + "• Open any YouTube playlist link on Home or in Browser, tap Download, and select multiple tracks/videos to queue together.\n\n"
                            + "5. WHATSAPP & WHATSAPP BUSINESS STATUS SAVER\n"
                            + "• First view statuses inside WhatsApp, then open Settings -> WhatsApp status saver (or the WhatsApp icon on Home).\n"
                            + "• On Android 11+, tap 'Select .Statuses Folder' once to authorize Android/media/com.whatsapp/WhatsApp/Media/.Statuses. Filter Photos/Videos, preview, Save, Share, or tap Save All.\n\n"
                            + "6. PRO DOWNLOAD SETTINGS & PRIVATE VAULT\n"
                            + "• Settings lets you switch up to 18 parallel connections, enable MP3 cover art / Subtitles / SponsorBlock, set Wi-Fi Only / Speed Limit / SOCKS5 or HTTP Proxy, choose custom Download subfolder, move sensitive files into PIN/Biometric Private Vault, and install OTA updates safely from updates.example without losing your files.");
            // The action-button label is set in every branch, so it always matches the language of
            // the title and body.
            actionButton.setText("Got It");
        }
    }
}
