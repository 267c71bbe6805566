/*
 * Four diagnosis callbacks: failure and stop carry plain text, while finish and status carry
 * parsed JSON objects.
 */
package pelvania.Controller;

import org.json.JSONObject;

public interface EnxTroubleShooterObserver {

    void onClientDiagnosisFailed(String message);

    void onClientDiagnosisStopped(String message);

    void onClientDiagnosisFinished(JSONObject json);

    void onClientDiagnosisStatus(JSONObject json);

}
