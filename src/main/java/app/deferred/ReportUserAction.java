/*
 * Reports a person, with mode choosing between showing a reason chooser and submitting a report
 * directly. Modes 1 to 4 call DialogUtil.reportPerson with a fixed category: offensive, spam,
 * impersonation or other. Mode 0 and any other value show the reason dialog instead. The reported
 * id and reason travel unchanged into every call.
 */
package app.deferred;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.data.models.Person;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class ReportUserAction implements MNAction, Serializable
{
    // Selects whether to show the reason dialog or submit a specific reason
    public final int mode;
    public final Person person;
    public final Long reportedId;
    public final String reason;

    public ReportUserAction(Person person, Long reportedId, String reason, int mode)
    {
        this.mode = mode;
        this.person = person;
        this.reportedId = reportedId;
        this.reason = reason;
    }

    @Override
    public void runThrows()
    {
        switch (mode)
        {
            case 0:
                Timber.Forest.d("Report Selected");
                // Only mode 0 logs the selection; the default branch shows the same dialog without
                // logging.
                DialogUtil.showReportReasonDialog(person, reportedId, reason);
                return;

            case 1:
                // The category is a literal string fixed per mode; for example, mode 3 sends
                // impersonation.
                DialogUtil.reportPerson(person, "offensive", reportedId, reason);
                return;

            case 2:
                DialogUtil.reportPerson(person, "spam", reportedId, reason);
                return;

            case 3:
                DialogUtil.reportPerson(person, "impersonation", reportedId, reason);
                return;

            case 4:
                DialogUtil.reportPerson(person, "other", reportedId, reason);
                return;

            default:
                DialogUtil.showReportReasonDialog(person, reportedId, reason);
                return;
        }
    }
}
