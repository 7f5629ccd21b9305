package feedback;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.nextgen.R;

import common.AppInfoProvider;
import common.ExecutorHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import logging.AppLogger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.HttpSupport;

/**
 * The feedback form's state: the chosen rating, the text the screen hands over before sending, the
 * attached image (a content Uri of at most 5 MB, checked by CallbackAdapter), the messages the
 * screen shows as toasts, and whether the report was sent.
 */
public final class FeedbackViewModel extends AndroidViewModel {

    public final MutableLiveData<String> rating = new MutableLiveData<>();
    public final MutableLiveData<String> email = new MutableLiveData<>("");
    public final MutableLiveData<String> feedback = new MutableLiveData<>("");
    public final MutableLiveData<Uri> attachment = new MutableLiveData<>();
    public final MutableLiveData<String> message = new MutableLiveData<>();
    public final MutableLiveData<Boolean> sendResult = new MutableLiveData<>();
    public final AppLogger logger = new AppLogger(getClass());

    public FeedbackViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * An empty message is not sent: the screen is told to write one and stays open. Otherwise the
     * rating, email, message and image go to the backend as one multipart POST, off the main
     * thread; sendResult is true only for a successful answer.
     */
    public void onSaveClick() {
        Application application = getApplication();
        String text = feedback.getValue() == null ? "" : feedback.getValue().trim();
        if (text.isEmpty()) {
            message.setValue(application.getString(R.string.hint_feedback_message_empty));
            return;
        }
        String ratingValue = rating.getValue() == null ? "" : rating.getValue();
        String emailValue = email.getValue() == null ? "" : email.getValue().trim();
        Uri image = attachment.getValue();
        ExecutorHolder.executor.execute(() -> send(application, ratingValue, emailValue, text, image));
    }

    private void send(Application application, String ratingValue, String emailValue, String text, Uri image) {
        try {
            AppInfoProvider.load(application);
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("rating", ratingValue)
                    .addFormDataPart("email", emailValue)
                    .addFormDataPart("message", text)
                    .addFormDataPart("app_version", String.valueOf(AppInfoProvider.versionName));
            if (image != null) {
                ContentResolver resolver = application.getContentResolver();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = resolver.openInputStream(image)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, read);
                    }
                }
                String type = resolver.getType(image);
                DocumentFile file = DocumentFile.fromSingleUri(application, image);
                String name = file != null && file.getName() != null ? file.getName() : image.getLastPathSegment();
                body.addFormDataPart("attachment", name != null ? name : "attachment",
                        RequestBody.create(bytes.toByteArray(), HttpSupport.parseMediaType(type != null ? type : "application/octet-stream")));
            }
            // The backend's base URL is a setting, so tests and the start command can point it at a
            // stand-in server.
            String url = app.telemetry.Analytics.backendBase() + "/downloader/api/feedback";
            Request request = new Request.Builder().url(url).post(body.build()).build();
            OkHttpClient client = HttpSupport.getClientWithTimeouts(10, 20);
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    message.postValue(application.getString(R.string.hint_feedback_sent_thank_you));
                    sendResult.postValue(true);
                    return;
                }
                logger.info("Feedback answered HTTP " + response.code());
            }
        } catch (Exception e) {
            logger.info("Feedback not sent: " + e.getMessage());
        }
        message.postValue(application.getString(R.string.hint_feedback_not_sent));
        sendResult.postValue(false);
    }
}
