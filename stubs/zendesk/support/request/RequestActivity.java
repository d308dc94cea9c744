// Stand-in for the Zendesk support-ticket screen (com.zendesk:support, not served here).
// There is no support desk to file a ticket with: show() opens no screen and only logs the request it was given.
package zendesk.support.request;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import zendesk.support.CustomField;

public class RequestActivity {
    private static final String TAG = "Zendesk";

    private RequestActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String subject;
        private List<String> tags = new ArrayList<>();
        private List<CustomField> customFields = new ArrayList<>();

        public Builder withRequestSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder withTags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder withCustomFields(List<CustomField> customFields) {
            this.customFields = customFields;
            return this;
        }

        public void show(Context context) {
            Log.i(TAG, "no support desk in this build; request not filed: " + subject + " " + tags + " " + customFields);
        }
    }
}
