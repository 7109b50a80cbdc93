// Stand-in for the io.simi Android library (not served by any registry): HTTP verbs used with io.simi.http.HttpClient.
package io.simi.norm;

public enum HTTP {
    GET, POST, PUT, DELETE
}
