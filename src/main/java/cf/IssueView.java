/*
 * Reads an issue's fields from its JSON on each call. A missing number comes back as 0 and a
 * missing string as an empty string, never as an exception.
 */
package cf;

import org.json.JSONObject;

public class IssueView {
    private final JSONObject issue;

    public IssueView(JSONObject issue) {
        this.issue = issue;
    }

    public int getIssueId() {
        return issue.optInt("id");
    }

    public int getPublicationId() {
        return issue.optInt("publicationId");
    }

    public String getPublicationName() {
        return issue.optString("publicationName");
    }

    public String getName() {
        return issue.optString("name");
    }

    public String getRecommendationId() {
        return issue.optString("recommendationId");
    }
}
