/*
 * Declares no fields, so it keeps none of a response's content.
 */
package models.responsemodel.referal;

public class LinkUserResponse {
}
