package cf;

import org.json.JSONObject;

/** An issue as the issue lists show it, from the back end's answer. */
public class IssueView {
    private final int issueId;
    private final int publicationId;
    private final String publicationName;
    private final String name;
    private final String recommendationId;

    public IssueView(JSONObject issue) {
        issueId = issue.optInt("id");
        publicationId = issue.optInt("publicationId");
        publicationName = issue.optString("publicationName");
        name = issue.optString("name");
        recommendationId = issue.optString("recommendationId");
    }

    public int getIssueId() {
        return issueId;
    }

    public int getPublicationId() {
        return publicationId;
    }

    public String getPublicationName() {
        return publicationName;
    }

    public String getName() {
        return name;
    }

    public String getRecommendationId() {
        return recommendationId;
    }
}
