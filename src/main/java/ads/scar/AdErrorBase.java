/*
 * Error value carrying a category enum, a description and extra arguments; the domain is null and
 * the code -1 unless a subclass overrides them.
 */
package ads.scar;

public class AdErrorBase implements AdError {

  public Object[] _errorArguments;
  public String _description;
  private Enum _errorCategory;

  public AdErrorBase(Enum<?> errorCategory, String description, Object... errorArguments) {
    this._errorCategory = errorCategory;
    this._description = description;
    // The varargs array is stored as passed, so a call with no extra arguments keeps an empty
    // array.
    this._errorArguments = errorArguments;
  }

  @Override
  public Object[] getErrorArguments() {
    return _errorArguments;
  }

  @Override
  public String getDescription() {
    return this._description;
  }

  @Override
  public Enum<?> getErrorCategory() {
    return _errorCategory;
  }

  @Override
  public String getDomain() {
    return null;
  }

  @Override
  public int getCode() {
    return -1;
  }

}
