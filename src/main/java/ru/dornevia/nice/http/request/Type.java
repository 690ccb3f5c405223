/*
 * HTTP methods for a request; HttpClient sends every non-POST as GET.
 */
package ru.dornevia.nice.http.request;

public enum Type {
	GET,
	POST
}
