// Stands in for the JobIntentService variant the code names androidx.core.app.ThinkJobIntentService
// (in no served library): hands on to the served androidx JobIntentService.
package androidx.core.app;

public abstract class ThinkJobIntentService extends JobIntentService {
}
