/*
 * Immutable holder for one link entry's five strings. NxLinks builds these from config and reads
 * them when a link command runs.
 */
package com.sollalor.nxlinks;

public class Links {
    private final String title;
    private final String message;
    private final String linkPrompt;
    private final String link;
    private final String permission;

    /**
     * NxLinks passes title, message and prompt already colour-translated, while link and
     * permission are stored as read from config.
     */
    public Links(String title, String message, String linkPrompt, String link, String permission) {
        this.title = title;
        this.message = message;
        this.linkPrompt = linkPrompt;
        this.link = link;
        this.permission = permission;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLinkPrompt() {
        return linkPrompt;
    }

    public String getLink() {
        return link;
    }

    public String getPermission() {
        return permission;
    }
}
