package models.responsemodel.initial;

/**
 * The "social" object of the initial response. Nothing reads its contents, so no fields are
 * mapped and Gson skips every key inside it.
 */
public class Social {
}
