package com.qualavan.share.common.mta;

/**
 * A tracking point about the user's privacy consent; it reports the common fields.
 */
public abstract class PointEntityGdpr extends PointEntityBase {
}
