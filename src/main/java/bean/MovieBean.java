/*
 * Carries one movie's details: an int id and, as strings, the name, the explain text, movie and
 * image URIs, movois_age, movois_length, movois_size, genre, diretor, starring, is_buy, price and
 * tag_list. Every accessor stores or returns its value unchanged. Numeric values such as price
 * therefore stay text, and whoever reads them must parse them.
 */
package bean;

public class MovieBean {
	/**
	 * This is the only non-string field. It is 0 until set, so an id of 0 cannot be told apart
	 * from an unset one.
	 */
	private int id;
	private String movies_name;
	private String explain;
	private String movie_uri;
	private String image_uri;
	private String movois_age;
	private String movois_length;
	private String movois_size;
	private String genre;
	private String diretor;
	private String starring;
	/**
	 * Kept as text rather than a boolean; what values it holds is decided by the code that fills
	 * it.
	 */
	private String is_buy;
	private String price;
	/**
	 * A single string, not a list; any splitting into separate tags happens outside this class.
	 */
	private String tag_list;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMovies_name() {
		return movies_name;
	}

	public void setMovies_name(String movies_name) {
		this.movies_name = movies_name;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getMovie_uri() {
		return movie_uri;
	}

	public void setMovie_uri(String movie_uri) {
		this.movie_uri = movie_uri;
	}

	public String getImage_uri() {
		return image_uri;
	}

	public void setImage_uri(String image_uri) {
		this.image_uri = image_uri;
	}

	public String getMovois_age() {
		return movois_age;
	}

	public void setMovois_age(String movois_age) {
		this.movois_age = movois_age;
	}

	public String getMovois_length() {
		return movois_length;
	}

	public void setMovois_length(String movois_length) {
		this.movois_length = movois_length;
	}

	public String getMovois_size() {
		return movois_size;
	}

	public void setMovois_size(String movois_size) {
		this.movois_size = movois_size;
	}

	public String getGenre() {
		return genre;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getDiretor() {
		return diretor;
	}

	public void setDiretor(String diretor) {
		this.diretor = diretor;
	}

	public String getStarring() {
		return starring;
	}

	public void setStarring(String starring) {
		this.starring = starring;
	}

	public String getIs_buy() {
		return is_buy;
	}

	public void setIs_buy(String is_buy) {
		this.is_buy = is_buy;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTag_list() {
		return tag_list;
	}

	public void setTag_list(String tag_list) {
		this.tag_list = tag_list;
	}
}
