/*
 * Declares an empty response class with no fields or methods.
 */
package sg.com.selvevel.paytime.response;

public class GetEmployeeResponse {
}
