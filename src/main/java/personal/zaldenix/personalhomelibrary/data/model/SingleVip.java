package personal.zaldenix.personalhomelibrary.data.model;

/**
 * One of a user's per-app memberships, as the user info reply lists them; nothing reads its
 * fields yet.
 */
public class SingleVip {
}
