/*
 * Empty response type with no fields, so any JSON body maps to nothing.
 */
package models.responsemodel.contactus;

public class RequestCallbackResponse {
}
