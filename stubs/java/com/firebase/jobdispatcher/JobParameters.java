// Stand-in for the Firebase JobDispatcher library (not served by any registry here): what a
// JobService is told about the job it runs; the app's job reads none of it.
package com.firebase.jobdispatcher;

public class JobParameters {
}
