package br.gov.tordetra.vepxml.validador.resultado;

/**
 * Inconsistência encontrada por uma validação: o identificador da mensagem, seus parâmetros e a gravidade; na
 * validação da escrituração, também o registro e o campo em que foi achada e o texto da mensagem
 * ({@link #localizar}).
 */
public class Inconsistencia extends Resultado
{

	private final EnumTipoInconsistencia tipo;

	private final String identificador;

	private final String[] parametrosMensagem;

	private String idRegistro;

	private long idRegistroPersistencia;

	private long idPai;

	private String campo = "";

	private String mensagem;

	public Inconsistencia(EnumTipoInconsistencia tipo, String identificador, String... parametrosMensagem)
	{
		this.tipo = tipo;
		this.identificador = identificador;
		this.parametrosMensagem = parametrosMensagem;
	}

	public EnumTipoInconsistencia getTipo()
	{
		return tipo;
	}

	public String getIdentificador()
	{
		return identificador;
	}

	public String[] getParametrosMensagem()
	{
		return parametrosMensagem;
	}

	/**
	 * Indica onde a inconsistência foi achada e o texto da mensagem.
	 *
	 * @param idRegistro o código do registro (ex.: "C100")
	 * @param idRegistroPersistencia o ID do registro na persistência, 0 para um registro ausente
	 * @param idPai o ID do registro pai (o pai esperado, para um registro ausente)
	 * @param campo o campo como exibido, "posição - id" (ex.: "02 - NOME"), ou "" quando é do registro
	 * @param mensagem o texto da mensagem
	 * @return esta inconsistência
	 */
	public Inconsistencia localizar(String idRegistro, long idRegistroPersistencia, long idPai, String campo, String mensagem)
	{
		this.idRegistro = idRegistro;
		this.idRegistroPersistencia = idRegistroPersistencia;
		this.idPai = idPai;
		this.campo = campo;
		this.mensagem = mensagem;
		return this;
	}

	public String getIdRegistro()
	{
		return idRegistro;
	}

	public long getIdRegistroPersistencia()
	{
		return idRegistroPersistencia;
	}

	public long getIdPai()
	{
		return idPai;
	}

	public String getCampo()
	{
		return campo;
	}

	public String getMensagem()
	{
		return mensagem;
	}
}
