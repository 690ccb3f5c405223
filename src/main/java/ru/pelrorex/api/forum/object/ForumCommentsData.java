package ru.pelrorex.api.forum.object;

import ru.pelrorex.api.comments.object.CommentData;

/**
 * A forum post: a comment whose parent, if any, is shown above it.
 */
public class ForumCommentsData extends CommentData
{
}
